/*
 * Tree node for a catalog entry that keeps its fields as string properties under "entry..." keys,
 * and orders sibling entries with comparePeerNode. Entry types M, L, D, T, K and V map to indexes
 * 0 to 5 in a static map that the first constructor call fills. The table gives the order between
 * types, and ties fall back to version and id for K and V entries, or to the name for all other
 * types.
 */
package com.quarazo.client.mvc.model.catalogmanagement;

import com.quarazo.client.exception.ERwinException;
import com.extjs.gxt.ui.client.data.BaseTreeModel;

import java.util.HashMap;
import java.util.Map;

public class CatalogManagementEntryData extends BaseTreeModel {

	/**
	 * Indexed [other entry's type][this entry's type]. For example, this L against another M reads
	 * row 0, column 1, which is 1, so L sorts after M. Types rank M, L, D, T, and K and V share a
	 * rank (the 0 block at the lower right), which the tie-breaks below resolve.
	 */
	private static String wOrderMap_Value[][] = {
		{"0", "1", "1", "1", "1", "1"},
		{"-1", "0", "1", "1", "1", "1"},
		{"-1", "-1", "0", "1", "1", "1"},
		{"-1", "-1", "-1", "0", "1", "1"},
		{"-1", "-1", "-1", "-1", "0", "0"},
		{"-1", "-1", "-1", "-1", "0", "0"}
	};
	
	private static Map<String, Integer> wOrderMap_Index = new HashMap<String, Integer>();
	
	public CatalogManagementEntryData() {
		// Every new entry starts with id "0" until a caller sets one.
		setId("0");

		if (wOrderMap_Index.size() == 0) {
			wOrderMap_Index.put("M", new Integer(0));
			wOrderMap_Index.put("L", new Integer(1));
			wOrderMap_Index.put("D", new Integer(2));
			wOrderMap_Index.put("T", new Integer(3));
			wOrderMap_Index.put("K", new Integer(4));
			wOrderMap_Index.put("V", new Integer(5));
		}
	}

	public String getId() {
		return (String) this.get("entryid");
	}

	public void setId(String id) {
		set("entryid", id);
	}

	public String getContainer() {
		return (String) this.get("entryparent");
	}

	public void setContainer(String sContainerId) {
		set("entryparent", sContainerId);
	}

	public String getName() {
		return (String) this.get("entryname");
	}

	public void setName(String sName) {
		set("entryname", sName);
	}
	
	public String getType() {
	    return (String) this.get("entrytype");
	}
	
	public void setType(String type) {
	    set("entrytype", type);
	}
	
	public String getCreatedby() {
	    return (String) this.get("entrycreatedby");
	}
	
	public void setCreatedby(String createdby) {
	    set("entrycreatedby", createdby);
	}
	
	public String getCreatedon() {
	    return (String) this.get("entrycreatedon");
	}
	
	public void setCreatedon(String createdon) {
	    set("entrycreatedon", createdon);
	}
		
	public String getDescription() {
	    return (String) this.get("entrydescription");
	}
	
	public void setDescription(String description) {
	    set("entrydescription", description);
	}

	public String getVersion() {
	    return (String) this.get("entryversion");
	}
	
	public void setVersion(String sVersion) {
	    set("entryversion", sVersion);
	}
	
	public String getIsHidden() {
	    return (String) this.get("entryishidden");
	}
	
	public void setIsHidden(String IsHidden) {
	    set("entryishidden", IsHidden);
	}
	
	public String getIsVersioning() {
	    return (String) this.get("entryisversioning");
	}
	
	public void setIsVersioning(String IsVersioning) {
	    set("entryisversioning", IsVersioning);
	}
	
	public String getSchemaSignature() {
	    return (String) this.get("entryschemasignature");
	}
	
	public void setSchemaSignature(String SchemaSignature) {
	    set("entryschemasignature", SchemaSignature);
	}

	/**
	 * Compare the node order in the same folder.
	 * @param model
	 * @return integer(-1:left, 0:same, 1:right)
	 */
	public Integer comparePeerNode(CatalogManagementEntryData model) 
		throws ERwinException {
		// Comparison is only defined between siblings; a null container on either side throws a
		// NullPointerException here.
		if (getContainer().compareToIgnoreCase(model.getContainer()) != 0) {
			throw new ERwinException("the model is in different parent.");
		}

		// This is a reference comparison: it returns 0 only when both ids are the same String
		// object, and equal text held in separate objects goes on to the type rules.
		if (model.getId() == this.getId()) {
			return 0;
		}

		// A type missing from the map makes get return null, and intValue then throws.
		int nRowIndex = wOrderMap_Index.get(model.getType()).intValue();
		int nColIndex = wOrderMap_Index.get(getType()).intValue();
		int nValue = Integer.parseInt(wOrderMap_Value[nRowIndex][nColIndex]);
		
		if (nValue != 0) {
			return nValue;
		}

		// both entries are of type "K" or "V": order by version first
		if (nRowIndex > 3 && nColIndex > 3) {
			// A higher version sorts first: this version 3 against other version 2 returns -1.
			// Both versions must parse as integers, or a NumberFormatException is thrown.
			int nVersionNo_Left = Integer.parseInt(getVersion());
			int nVersionNo_Right = Integer.parseInt(model.getVersion());

			if (nVersionNo_Left != nVersionNo_Right) 
				return nVersionNo_Left > nVersionNo_Right ? -1 : 1;

			// if both are "K" entries, the id comparison is reversed.
			if (nRowIndex == 4 && nColIndex == 4) {
				// Ids sort in descending order: this "a" against other "b" compares to -1, negated
				// to 1, so "a" comes after "b".
				return -1 * getId().compareToIgnoreCase(model.getId());
			}

			// Two "V" entries with equal versions are the same; otherwise row 4 means the
			// other entry is the K, so at equal versions K sorts before V.
			if (nRowIndex == nColIndex) {
				return 0;
			}
			return nRowIndex == 4 ? 1 : -1;
		}

		// Same-rank entries of types M to T sort by name, ascending, ignoring case.
		return getName().compareToIgnoreCase(model.getName());
	}

	
}

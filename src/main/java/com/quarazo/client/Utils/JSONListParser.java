/*
 * Parses a JSON response into a list store once, in the constructor. It takes the array under the
 * model type's root key and turns each object element into a model made by the builder, copying
 * string properties field by field. Callers then read the result through getListStore.
 */
package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.DataField;
import com.extjs.gxt.ui.client.data.ModelType;
import com.extjs.gxt.ui.client.store.ListStore;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;

public class JSONListParser <T extends BaseModel>
{
	private ListStore<T> m_wListStore = new ListStore<T>();

	public JSONListParser(String sJsonResponse, ModelType modelType, TreeNodeBuilderI<T> EntryBuilder)
	{	
		// parseStrict throws on malformed JSON, while valid JSON whose top level is not an object
		// leaves the store empty.
		JSONObject jsonRoot = JSONParser.parseStrict(sJsonResponse).isObject();

		if (jsonRoot != null)
		{
	  		// Get the records
			JSONValue jsonRecords = jsonRoot.get(modelType.getRoot());
			JSONArray jsonArray = jsonRecords == null ? null : jsonRecords.isArray();
			if (jsonArray != null)
			{
				for (int nIndex = 0; nIndex < jsonArray.size(); nIndex++)
				{
					JSONObject jsonItem = jsonArray.get(nIndex).isObject();
					
					if (jsonItem != null)
					{
						//Get the Record ModelData
						T wEntryItem = EntryBuilder.BuildTreeNode(null);
						
						for (int nMapIndex = 0; nMapIndex < modelType.getFieldCount(); nMapIndex++)
						{
							DataField field = modelType.getField(nMapIndex);
							String name = field.getName();
							// A field with no mapping reads the JSON key equal to its own name. A
							// field "id" mapped to "uid" reads key "uid" but sets property "id".
							String map = field.getMap() != null ? field.getMap() : field.getName();
							
							JSONValue jsonPropertyValue = jsonItem.get(map);
							// Only JSON strings are copied; numbers, booleans, nulls and nested
							// values leave the property unset.
							JSONString value = jsonPropertyValue == null ? null : jsonPropertyValue.isString();
							
							if (value != null)
							{
								wEntryItem.set(name, value.stringValue());
							}
						}
						
						m_wListStore.add(wEntryItem);
					}
				}
			}
		}
	}
	
	public ListStore<T> getListStore()
	{
		return m_wListStore;
	}
}

/*
 * Turns a nested JSON response into a forest of models. The constructor sets the model type's root
 * and record name, then walks the reader's output recursively. For each record it builds one node
 * through the builder and copies the record's non-null properties as strings. Subclasses decide
 * through hasChildren whether a record is descended into.
 */
package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelType;

import java.util.ArrayList;
import java.util.List;

public abstract class JsonTreeParser <T extends BaseModel>
{
	private List<T> m_wRootTreeNodeCollection = new ArrayList<T>();
	private TreeNodeBuilderI<T> m_wTreeNodeBuilder = null;

	public JsonTreeParser(String sJsonResponse, String sJsonRoot, String sJsonRecord, ModelType modelType, TreeNodeBuilderI<T> builderInst)
	{
		// This changes the ModelType passed in, including adding a field named after the record,
		// and the caller still sees those changes after construction.
		modelType.setRoot(sJsonRoot);
		modelType.setRecordName(sJsonRecord);
		modelType.addField(sJsonRecord, sJsonRecord);
	
		m_wTreeNodeBuilder = builderInst;
		JsonTreeReader<List<ModelData>> reader = new JsonTreeReader<List<ModelData>>(modelType);
	
		// This runs inside the constructor, so a subclass's hasChildren is called before that
		// subclass's own fields are initialized.
		BuildTreeFromJsonTreeString(reader, null, sJsonResponse, null);
	}
	
	/**
	 * Get the Catalog Forest
	 * 
	 * @return - Get the model reference for all the root nodes of the catalog
	 */
	public List<T> GetForest()
	{
		return m_wRootTreeNodeCollection;
	}
	
	protected void BuildTreeFromJsonTreeString(JsonTreeReader<List<ModelData>> reader, Object loadConfig, Object data, T wParentTreeNode)
	{
		List<ModelData> wModelDataCollection = reader.read(loadConfig, data);

    	for(ModelData wModelData : wModelDataCollection)
    	{
    		T wChildTreeNode = m_wTreeNodeBuilder.BuildTreeNode(wParentTreeNode);
    	
    		// Only top-level records are added to the forest; nested nodes are handed to the
    		// builder with their parent and not added here.
    		if (wParentTreeNode == null)
    		{
    			m_wRootTreeNodeCollection.add(wChildTreeNode);
    		}
    		
    		for (String sKey : wModelData.getProperties().keySet())
    		{
    			if (wModelData.get(sKey) != null)
    			{
    				settreenodeproperty(wChildTreeNode, sKey, wModelData.get(sKey).toString());
    			}
    		}
    	
    		if (hasChildren(wModelData))
    		{
    			// The record serves as both load config and data for the next level, with the new
    			// node as parent.
    			BuildTreeFromJsonTreeString(reader, wModelData, wModelData, wChildTreeNode);
    		}
    	}
	}
	
	protected void settreenodeproperty(T treenode, String key, String value)
	{
		if (treenode != null && key != null && value != null)
		{
			treenode.set(key, value);
		}
	}

	protected abstract boolean hasChildren(ModelData modelData );

}

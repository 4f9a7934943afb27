/*
 * Creates one node for the parsers; root nodes receive a null parent.
 */
package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.data.BaseModel;

public interface TreeNodeBuilderI <T extends BaseModel>
{
	T BuildTreeNode(T parentNode);
}

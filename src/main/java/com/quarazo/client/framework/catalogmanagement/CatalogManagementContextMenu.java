/*
 * Builds a context menu from an ordered array of keys: a null or empty key becomes a separator,
 * and any other key becomes a menu item with localized text. Keys and items are kept in two lists
 * at matching indices, and GetMenuItem uses that pairing to find an item by key. The constructor
 * only fills these lists; the items appear in the menu once AddMenuItems is called.
 */
package com.quarazo.client.framework.catalogmanagement;

import com.quarazo.client.Utils.StringConstants;
import com.extjs.gxt.ui.client.widget.menu.Item;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.menu.SeparatorMenuItem;

import java.util.ArrayList;

public class CatalogManagementContextMenu extends Menu
{
	private final ArrayList<Item> m_wContextMenuItems = new ArrayList<Item>();
	private final ArrayList<String> m_sMenuKeys = new ArrayList<String>();
	
	public CatalogManagementContextMenu(String[] sMenuKeys)
	{
		setWidth(150);
		
		for(String sKey: sMenuKeys)
		{
			if(null == sKey || sKey.isEmpty())
			{
				m_wContextMenuItems.add(new SeparatorMenuItem());
			}
			else
			{
				m_wContextMenuItems.add(new MenuItem(getMenuText(sKey)));
			}
			// Every key is recorded, separators included, so index i in m_sMenuKeys always names
			// item i in m_wContextMenuItems.
			m_sMenuKeys.add(sKey);
		}		
	}
	
	private String getMenuText(String sKey)
	{
		if(null == sKey)
			return null;
		// A key that matches none of the known names (compared ignoring case) is used as its own
		// label.
		String sText = sKey;
		
		if(0 == sKey.compareToIgnoreCase("Create Library"))
		{
			sText = StringConstants.INSTANCE.createLibrary();
		}
		else if(0 == sKey.compareToIgnoreCase("Rename"))
		{
			sText = StringConstants.INSTANCE.rename();
		}
		else if(0 == sKey.compareToIgnoreCase("Delete"))
		{
			sText = StringConstants.INSTANCE.delete();
		}
		else if(0 == sKey.compareToIgnoreCase("Copy"))
		{
			sText = StringConstants.INSTANCE.copy();
		}
		else if(0 == sKey.compareToIgnoreCase("Cut"))
		{
			sText = StringConstants.INSTANCE.cut();
		}
		else if(0 == sKey.compareToIgnoreCase("Paste"))
		{
			sText = StringConstants.INSTANCE.paste();
		}
		else if(0 == sKey.compareToIgnoreCase("Hide"))
		{
			sText = StringConstants.INSTANCE.hide();
		}
		else if(0 == sKey.compareToIgnoreCase("Unhide Version"))
		{
			sText = StringConstants.INSTANCE.unhideVersion();
		}
		else if(0 == sKey.compareToIgnoreCase("Mark Version"))
		{
			sText = StringConstants.INSTANCE.markVersion();
		}
	
		return sText;
	}
	
	public MenuItem GetMenuItem(String sKey)
	{
		if(null == sKey || sKey.isEmpty())
			return null;
		// A linear, case-insensitive scan in which the first match wins among duplicate keys. For
		// keys {"Copy", "", "Paste"}, GetMenuItem("paste") stops at index 2. An unknown key runs
		// nIndex up to 3, the list size, and returns null.
		int nIndex = 0;
		for(String sMenuKey: m_sMenuKeys)
		{
			// separator keys may be null
			if(sKey.equalsIgnoreCase(sMenuKey))
				break;
			++nIndex;
		}
		if(nIndex == m_sMenuKeys.size())
			return null;
		
		// The cast holds because the key is non-empty here, and only null or empty keys produced
		// separators.
		return (MenuItem) m_wContextMenuItems.get(nIndex);
	}
	
	public void AddMenuItems()
	{
		for(Item wMenuItem: m_wContextMenuItems)
		{
			add(wMenuItem);
		}
	}
}

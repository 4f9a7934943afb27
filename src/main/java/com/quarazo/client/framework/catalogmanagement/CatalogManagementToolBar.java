/*
 * Abstract toolbar whose subclasses supply the buttons and a map from button text to application
 * event type. Render, called from the constructor, adds the buttons with separators between them
 * and registers each button's event under its text. One shared selection listener then dispatches
 * the registered event through the GXT Dispatcher on a click, tagging it with the button's item
 * id.
 */
package com.quarazo.client.framework.catalogmanagement;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CatalogManagementToolBar extends ToolBar
{
	private final Map<String, EventType> m_wCatalogToolbarEventMap = new HashMap<String, EventType>();
	private SelectionListener<ButtonEvent> m_xSelectionListenerHandle = null;

	public CatalogManagementToolBar()
	{
		m_xSelectionListenerHandle = new SelectionListener<ButtonEvent>()
		{
			@Override
			public void componentSelected(ButtonEvent ce)
			{
				String sItemId = ce.getButton().getItemId();
				Dispatcher dispatcher = Dispatcher.get();

				// The lookup uses the button's item id, while registration used its text. A click
				// therefore dispatches only when a button's item id equals its registered text;
				// any other click is ignored.
				if (true == m_wCatalogToolbarEventMap.containsKey(sItemId))
				{
					EventType nRegType = m_wCatalogToolbarEventMap.get(sItemId);
					if (null != nRegType)
					{
						AppEvent appEvent = new AppEvent(nRegType);
						appEvent.setData("EventButtonId", sItemId);
						dispatcher.dispatch(appEvent);
					}
				}
			}
		};

		// The listener is created first because Render attaches it. Render runs inside this
		// constructor, so subclass overrides of GetButtons and GetEventTypes execute before the
		// subclass's own field initializers and constructor body, and they cannot rely on that
		// state.
		Render();
	}

	private final void _add_button_without_separator(Button wButtonItem, Map<String, EventType> wRegEventMap)
	{
		add(wButtonItem);
		wButtonItem.addSelectionListener(m_xSelectionListenerHandle);
		String sButtonText = wButtonItem.getHtml();
		// A button whose text has no non-null entry in the map is still added but dispatches
		// nothing.
		if (true == wRegEventMap.containsKey(sButtonText))
		{
			EventType nRegEvent = wRegEventMap.get(sButtonText);
			if (null != nRegEvent)
			{
				m_wCatalogToolbarEventMap.put(wButtonItem.getHtml(), nRegEvent);
			}
		}
	}

	private final void _add_button_with_separator(Button wButtonItem, Map<String, EventType> wRegEventMap)
	{
		_add_button_without_separator(wButtonItem, wRegEventMap);
		add(new SeparatorToolItem());
	}

	public final void Render()
	{
		List<Button> wToolbar_Buttons = GetButtons();
		Map<String, EventType> wToolbar_RegEvents = GetEventTypes();

		int nButtonLen = wToolbar_Buttons.size();
		// Every button except the last gets a trailing separator. With three buttons the loop
		// covers indices 0 and 1, and the last is added alone, giving B0 | B1 | B2. The list must
		// hold at least one button, because an empty list makes get(-1) throw.
		for (int nIndex = 0; nIndex < (nButtonLen - 1); ++nIndex)
		{
			_add_button_with_separator(wToolbar_Buttons.get(nIndex), wToolbar_RegEvents);
		}
		_add_button_without_separator(wToolbar_Buttons.get(nButtonLen - 1), wToolbar_RegEvents);
	}

	public abstract List<Button> GetButtons();

	public abstract Map<String, EventType> GetEventTypes();
}

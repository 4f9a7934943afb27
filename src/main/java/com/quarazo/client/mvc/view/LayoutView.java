package com.quarazo.client.mvc.view;

import com.quarazo.client.Utils.ERwinMessageBox;
import com.quarazo.client.Utils.StringConstants;
import com.quarazo.client.exception.ExceptionAlert;
import com.quarazo.client.framework.CustomLayout;
import com.quarazo.client.mvc.controller.LayoutController;
import com.quarazo.client.mvc.events.CustomEvents;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.EventType;
import com.extjs.gxt.ui.client.mvc.AppEvent;
import com.extjs.gxt.ui.client.mvc.Dispatcher;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Viewport;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.dom.client.BrowserEvents;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * {@link View} for the class CustomLayout.
 * The viewclass is the initial creator of CustomLayout and add various 
 * component to it
 *
 */
public class LayoutView extends ViewI {
    /**
     * Instance of CustomLayout class.
     */
    private CustomLayout          layoutContainer = null;


    /**
     * Instance of Viewport class.
     */
    private Viewport              viewport        = null;


    /**
     * Constructor
     *
     * @param controller LayoutController
     *
     */
    public LayoutView(LayoutController controller) {
        super(controller);
    }

    /**
     * Events handler.
     *
     * @param event AppEvent
     *
     */
    @Override
    protected void handleEvent(AppEvent event) {
        EventType type = event.getType();

        // Each event type maps to exactly one handler; types not listed here are ignored.
        if (type.equals(CustomEvents.LoginSuccessInit)) {
            this.onInit(event);

        } else if (type.equals(CustomEvents.LoginSuccessComplete)) {
            this.onInitComplete(event);

        } else if (type.equals(CustomEvents.AdminPanelInit)) {
            this.onAdminPanelInit(event);

        } else if (type.equals(CustomEvents.HeaderPanelInit)) {
            this.onHeaderPanelInit(event);

        } else if (type.equals(CustomEvents.FooterPanelInit)) {
            this.onFooterPanelInit(event);

        } else if (type.equals(CustomEvents.DataPanelInit)) {
            this.onDataPanelInit(event);

        } else if (type.equals(CustomEvents.Error)) {
            this.onError(event);

        } else if (type.equals(CustomEvents.DataLoadBegin)) {
            this.onDataLoadBegin(event);

        } else if (type.equals(CustomEvents.DataLoadComplete)) {
            this.onDataLoadComplete(event);

        } else if (type.equals(CustomEvents.DataSubmitBegin)) {
            this.onDataSubmitBegin(event);

        } else if (type.equals(CustomEvents.DataSubmitComplete)) {
            this.onDataSubmitComplete(event);
        }
    }

    /**
     * When an event CustomEvents.LoginSuccessInit occurs, this method will get
     * called. Create a new entity of CustomLayout and Viewport and assign
     * custom layout to viewport. dispatches CustomEvents.InitLayoutComplete
     * event.
     *
     * @param event AppEvent
     *
     */
    @Override
    protected void onInit(AppEvent event) {

        try {
            // These fields are only built here; the page is not touched until
            // LoginSuccessComplete. onInitComplete and every panel handler below rely on them, so
            // LoginSuccessInit must be handled first.
            this.viewport = new Viewport();
            this.layoutContainer = new CustomLayout();
            
            // FitLayout makes the single CustomLayout child fill the whole viewport.
            FitLayout layout = new FitLayout();
            this.viewport.setLayout(layout);
            this.viewport.add(this.layoutContainer);
            
            Dispatcher dispatcher = Dispatcher.get();
            // InitLayoutComplete is sent only after layoutContainer exists, because the panel
            // handlers add their panels to it.
            dispatcher.dispatch(CustomEvents.InitLayoutComplete);
  
        } catch (Exception excep) {
            ExceptionAlert.alert(excep);
        }
    }

    @Override
    protected void onError(AppEvent event) {

    }

    /**
     * When an event CustomEvents.LoginSuccessComplete occurs, this method will
     * set the style name for root panel and add View port component.
     *
     * @param event AppEvent
     *
     */
    private void onInitComplete(AppEvent event) {

        try {
            // Removes whatever the root panel already holds, so the viewport becomes its only
            // content.
            RootPanel.get().clear();
            RootPanel.get().setStyleName("x-viewport");
            RootPanel.get().add(this.viewport);

			/**
			 * Start the Home workflow
			 */
            Dispatcher dispatcher = Dispatcher.get();
            // The home workflow starts only after the viewport is attached to the page.
            dispatcher.dispatch(new AppEvent(
                    CustomEvents.DisplayHomeManagement));

			/**
			 * Need to handle F1 function key event. Hence this is under
			 * onInitComplete method.
			 */
			Event.addNativePreviewHandler(new Event.NativePreviewHandler() {
				public void onPreviewNativeEvent(Event.NativePreviewEvent event) {
					// The preview sees every native event in the page. Only a keydown of the F1
					// key is acted on.
					if (event.getNativeEvent().getType().equals(BrowserEvents.KEYDOWN)
							&& event.getNativeEvent().getKeyCode() == KeyCodes.KEY_F1) {
						// preventDefault suppresses the browser's own F1 action. stopPropagation
						// and cancel keep the key from reaching other handlers and widgets.
						event.getNativeEvent().preventDefault();
						event.getNativeEvent().stopPropagation();
						event.cancel();

						Dispatcher dispatcher = Dispatcher.get();
						dispatcher.dispatch(new AppEvent(CustomEvents.Help));
					}	
				}
			});


        } catch (Exception excep) {
            ExceptionAlert.alert(excep);
        }
    }

    /**
     * When an event CustomEvents.AdminPanelInit occurs, this method will get
     * called. Add the AdminPanel component to the CustomLayout.
     *
     * @param event AppEvent
     *
     */
    private void onAdminPanelInit(AppEvent event) {
        try {
            // The event data must be a ContentPanel. Any other type throws here, and the exception
            // is alerted instead of adding the panel.
            ContentPanel panel = (ContentPanel) event.getData();
            // West region, 210 pixels wide, resizable by a split bar and collapsible, with a 5
            // pixel margin on every side.
            BorderLayoutData layoutData = new BorderLayoutData(
                    Style.LayoutRegion.WEST, 210);
            layoutData.setSplit(true);
            layoutData.setCollapsible(true);
            layoutData.setMargins(new Margins(5, 5, 5, 5));

            this.layoutContainer.add(panel, layoutData);

        } catch (Exception excep) {
            ExceptionAlert.alert(excep);
        }
    }

    /**
     * When an event CustomEvents.HeaderPanelInit occurs, this method will get
     * called. Add the HeaderPanel component to the CustomLayout.
     *
     * @param event AppEvent
     *
     */
    private void onHeaderPanelInit(AppEvent event) {
        try {
            LayoutContainer panel = (LayoutContainer) event.getData();
            // North region, a fixed 48 pixels high: no split bar, no collapsing, no floating and
            // no margins.
            BorderLayoutData layoutData = new BorderLayoutData(
                    Style.LayoutRegion.NORTH, 48);
            layoutData.setSplit(false);
            layoutData.setCollapsible(false);
            layoutData.setHideCollapseTool(true);
            layoutData.setFloatable(false);
            layoutData.setMargins(new Margins(0, 0, 0, 0));

            this.layoutContainer.add(panel, layoutData);

        } catch (Exception excep) {
            ExceptionAlert.alert(excep);
        }
    }

    /**
     * When an event CustomEvents.FooterPanelInit occurs, this method will get
     * called. Add the FooterPanel component to the CustomLayout.
     *
     * @param event AppEvent
     *
     */
    private void onFooterPanelInit(AppEvent event) {
        try {
            LayoutContainer panel = (LayoutContainer) event.getData();
            // South region, a fixed 25 pixels high, with only a 5 pixel bottom margin (Margins
            // takes top, right, bottom, left).
            BorderLayoutData layoutData = new BorderLayoutData(
                    Style.LayoutRegion.SOUTH, 25);
            layoutData.setSplit(false);
            layoutData.setCollapsible(false);
            layoutData.setHideCollapseTool(true);
            layoutData.setFloatable(false);
            layoutData.setMargins(new Margins(0, 0, 5, 0));

            this.layoutContainer.add(panel, layoutData);

        } catch (Exception excep) {
            ExceptionAlert.alert(excep);
        }
    }

    /**
     * When an event CustomEvents.DataPanelInit occurs, this method will get
     * called. Add the DataPanel component to the CustomLayout.
     *
     * @param event AppEvent
     *
     */
    private void onDataPanelInit(AppEvent event) {
        try {
            ContentPanel panel = (ContentPanel) event.getData();
            // The center region has no size of its own; it takes the space left by the other
            // regions and keeps a 5 pixel margin at top and bottom.
            BorderLayoutData layoutData = new BorderLayoutData(
                    Style.LayoutRegion.CENTER);
            layoutData.setMargins(new Margins(5, 0, 5, 0));

            this.layoutContainer.add(panel, layoutData);

        } catch (Exception excep) {
            ExceptionAlert.alert(excep);
        }
    }

    /**
     * When an event CustomEvents.DataLoadBegin occurs, this method will get
     * called. Initialize the MessageBox.
     *
     * @param event AppEvent
     *
     */
    private void onDataLoadBegin(AppEvent event) {
        // The wait box is stored as the event's data. Only a MessageBox found in a
        // DataLoadComplete event's data is ever closed, so the box must be handed on to that event
        // or it stays open.
        MessageBox progress = ERwinMessageBox.wait(
                StringConstants.INSTANCE.dataLoad(),
                StringConstants.INSTANCE.loadingData(),
                StringConstants.INSTANCE.loadingDataProgress());

        event.setData(progress);
    }

    /**
     * When an event CustomEvents.DataLoadComplete occurs, this method will get
     * called. close the MessageBox instance
     *
     * @param event AppEvent
     *
     */
    private void onDataLoadComplete(AppEvent event) {
        Object obj = event.getData();
        // Null data or data of another type is ignored, and nothing is closed.
        if (obj != null && obj instanceof MessageBox) {
            MessageBox progress = (MessageBox) obj;
            progress.close();
        }
    }

    /**
     * When an event CustomEvents.DataSubmitBegin occurs, this method will get
     * called. Initialize the MessageBox.
     *
     * @param event AppEvent
     *
     */
    private void onDataSubmitBegin(AppEvent event) {
        // The box must likewise reach the DataSubmitComplete event's data to be closed.
        MessageBox progress = ERwinMessageBox.wait(
                StringConstants.INSTANCE.dataSubmit(),
                StringConstants.INSTANCE.submittingData(),
                StringConstants.INSTANCE.submittingDataProgress());

        event.setData(progress);
    }

    /**
     * When an event CustomEvents.DataSubmitComplete occurs, this method will
     * get called. close the MessageBox instance
     *
     * @param event AppEvent
     *
     */
    private void onDataSubmitComplete(AppEvent event) {
        Object obj = event.getData();
        if (obj != null && obj instanceof MessageBox) {
            MessageBox progress = (MessageBox) obj;
            progress.close();
        }
    }
}

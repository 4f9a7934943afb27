/*
 * Wraps the library message boxes. alert and info escape the message, and confirm and prompt add a
 * grey style to the second button. promptForDelete builds a prompt whose OK button unlocks only
 * when the typed text equals the localized yes word, ignoring case. Its key handlers and its
 * button listener all report through a ConfirmCallback.
 */
package com.quarazo.client.Utils;

import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;

public class ERwinMessageBox {

	public interface ConfirmCallback {
		public void onOK();
		public void onCancel(); 
	}
	
	public static MessageBox alert(String title, String msg,
			Listener<MessageBoxEvent> callback) {
		// Escaping turns characters such as < and & into entities, so the message shows as literal
		// text instead of markup.
		msg = SafeHtmlUtils.htmlEscape(msg);
		return MessageBox.alert(title, msg, callback);
	}

	public static MessageBox info(String title, String msg,
			Listener<MessageBoxEvent> callback) {
		msg = SafeHtmlUtils.htmlEscape(msg);
		return MessageBox.info(title, msg, callback);
	}

	public static MessageBox wait(String title, String msg, String progressText) {
		return MessageBox.wait(title, msg, progressText);
	}

	public static MessageBox confirm(String title, String msg,
			Listener<MessageBoxEvent> callback) {
		MessageBox confirm = MessageBox.confirm(title, msg, callback);
		// Index 1 is the second button in the dialog's button bar, so the bar must hold at least
		// two items.
		confirm.getDialog().getButtonBar().getItem(1).addStyleName("ca-gray");
		return confirm;
	}

	public static MessageBox prompt(String title, String msg,
			Listener<MessageBoxEvent> callback) {
		MessageBox prompt = MessageBox.prompt(title, msg, callback);
		prompt.getDialog().getButtonBar().getItem(1).addStyleName("ca-gray");
		return prompt;
	}
	
	public static MessageBox promptForDelete(String title, String msg, final ConfirmCallback callback) {
		// The prompt gets no listener here; the one built below is added with addCallback after
		// the key handlers.
		final MessageBox prompt = MessageBox.prompt(title, msg, null);
		prompt.getDialog().getButtonBar().getItem(1).addStyleName("ca-gray");
		final Component OKButton = prompt.getDialog().getButtonBar().getItem(0);
		// OK starts disabled, so an empty box cannot confirm.
		OKButton.disable();
		final TextField<String> textBox = prompt.getTextBox();
		
		textBox.addHandler(new KeyUpHandler() {
			
			@Override
			public void onKeyUp(KeyUpEvent event) {
				String value = textBox.getValue();
				// A null value leaves the button as it was.
				if (value != null) {
					if (value.compareToIgnoreCase(StringConstants.INSTANCE.confirm_YES()) == 0 ) {
						OKButton.enable();
					} else {
						OKButton.disable();
					}
				} 				
			}
		}, KeyUpEvent.getType());
	
		
		textBox.addHandler(new KeyPressHandler() {
			
			@Override
			public void onKeyPress(KeyPressEvent event) {
				// Enter confirms only while OK is enabled, so Enter with any other text does
				// nothing. Escape cancels whatever was typed.
				if ((event.getCharCode() == KeyCodes.KEY_ENTER) && (OKButton.isEnabled())) {
					callback.onOK();
					prompt.close();
				}
				else if ((event.getCharCode() == KeyCodes.KEY_ESCAPE)) {
					callback.onCancel();
					prompt.close();
				}
			}
		}, KeyPressEvent.getType());
		
		textBox.addHandler(new KeyDownHandler() {
			
			@Override
			public void onKeyDown(KeyDownEvent event) {
				if ((event.getNativeEvent().getCharCode() == KeyCodes.KEY_ENTER) && (OKButton.isEnabled())) {
					callback.onOK();
					prompt.close();
				}
				else if ((event.getNativeKeyCode() == KeyCodes.KEY_ESCAPE)) {
					callback.onCancel();
					prompt.close();
				}
			}
		}, KeyDownEvent.getType());
		
		Listener<MessageBoxEvent> listener = new Listener<MessageBoxEvent>() {
			public void handleEvent(MessageBoxEvent event) {
				if (event.getButtonClicked() == null) {
					// Closed by the Enter/Escape handlers, which have already reported the result.
					return;
				}
				String buttonId = event.getButtonClicked().getItemId();
				if("ok".equals(buttonId)){
					String textEntered = event.getValue();
					// The text is checked again, so a non-matching OK click reports neither OK nor
					// cancel.
					if(textEntered != null && textEntered.compareToIgnoreCase(StringConstants.INSTANCE.confirm_YES()) == 0){
						callback.onOK();
					}
				}
				else{
					// Any button other than ok reports a cancel.
					callback.onCancel();
				}        
			}
		};
		
		prompt.addCallback(listener);
	
		return prompt;
	}

}

package com.quarazo.shared;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.TextBox;

import java.util.Date;

/**
 * A time entry box: the user types a time of day as HH:mm (or HH:mm:ss), and the value is that
 * time on the day of the date it was last given, in milliseconds. Text that is no such time
 * leaves the value it had.
 */
public class TimeBox extends Composite {

	private static final DateTimeFormat TIME_FORMAT = DateTimeFormat.getFormat("HH:mm");
	private static final DateTimeFormat TIME_SECONDS_FORMAT = DateTimeFormat.getFormat("HH:mm:ss");

	private final TextBox textBox = new TextBox();

	private Date value;

	public TimeBox(Date date) {
		textBox.setVisibleLength(8);
		initWidget(textBox);
		setValue(Long.valueOf(date.getTime()));
	}

	@SuppressWarnings("deprecation")
	public Long getValue() {
		String text = textBox.getText().trim();
		Date time = null;
		try {
			time = TIME_SECONDS_FORMAT.parseStrict(text);
		} catch (IllegalArgumentException e) {
			try {
				time = TIME_FORMAT.parseStrict(text);
			} catch (IllegalArgumentException e2) {
				return Long.valueOf(value.getTime());
			}
		}
		Date result = new Date(value.getTime());
		result.setHours(time.getHours());
		result.setMinutes(time.getMinutes());
		result.setSeconds(time.getSeconds());
		return Long.valueOf(result.getTime() - result.getTime() % 1000);
	}

	public void setValue(Long millis) {
		value = new Date(millis.longValue());
		textBox.setText(TIME_FORMAT.format(value));
	}
}

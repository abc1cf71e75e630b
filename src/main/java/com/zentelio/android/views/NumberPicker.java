/*
 * Vertical number spinner made of increment and decrement buttons, a TextSwitcher that shows the
 * value, and an EditText that takes typed digits. Every change goes through setValueInternal,
 * which clamps to minValue..maxValue, stores the value, notifies the NumberPickerListener and
 * redraws through updateDisplay. increment and decrement wrap at the ends and report the wrap to
 * the listener first. Redraws slide the text; while a slide runs, further redraws are skipped and
 * onAnimationEnd shows the latest value. Typed digits collect in digitsInput, and appendDigit
 * builds the value from them.
 */
package com.zentelio.android.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import com.zentelio.android.resourceids.DrawableIds;
import com.zentelio.android.resourceids.WidgetIds;
import com.zentelio.android.resourceids.LayoutIds;

import java.util.Vector;

public class NumberPicker extends LinearLayout implements View.OnClickListener,
	View.OnLongClickListener, Animation.AnimationListener {

	/**
	 * Posted to handler on a long press of either button; the incrementing and decrementing flags
	 * mark which button is held until NumberPickerButton reports the release.
	 */
	private final Runnable repeatRunnable = new AutoRepeatRunnable(NumberPicker.this);
	
	private final TextSwitcher textSwitcher;
	
	/**
	 * Each slide moves the text by one view height; durations start at 0 and are set to
	 * animationDuration on every animated redraw.
	 */
	private final Animation slideOutUp;
	private final Animation slideInUp;
	
	private final Animation slideOutDown;
	private final Animation slideInDown;
	
	private NumberPickerButton incrementButton;
	private NumberPickerButton decrementButton;
	
	
	
	private int minValue;	
	/**
	 * Package-visible so that the static appendDigit can reach maxValue, digitsInput and listener
	 * through a picker reference.
	 */
	int maxValue;
	int value;
	
	boolean decrementing;
	boolean incrementing;

	/**
	 * Starts at Integer.MIN_VALUE so the first redraw always differs from value and draws.
	 */
	private int lastShownValue = Integer.MIN_VALUE;
	
	long animationDuration = 300;

	private ValueFormatter formatter;
	private String[] displayedValues;
	
	private boolean animating = false;
	
	/**
	 * When true, the next redraw skips animation. useFormatter false makes one redraw show the raw
	 * number.
	 */
	private boolean instantUpdate = false;
	private boolean useFormatter = true;

	private Context context;
	private final LayoutInflater inflater;

	/**
	 * Replaced by setBackgroundResource, so stopEditing restores whatever the caller set.
	 */
	private int normalBackground = DrawableIds.helpIconPressed;
	private final int focusedBackground = DrawableIds.helpIconOff; 
	
	final EditText editText;
	
	NumberPickerListener listener;
	
	private OnFocusChangeListener focusListener = new PickerFocusListener(this);
	
	Vector digitsInput = new Vector();
	boolean editing = false;

	final Handler handler;
	
	public NumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		this.context = context;
		
		setOrientation(VERTICAL);

		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutIds.numberPicker, this, true); 
		
		handler = new Handler();

		incrementButton = (NumberPickerButton)findViewById(WidgetIds.increment);
		incrementButton.setOnClickListener(this);
		incrementButton.setOnLongClickListener(this);
		incrementButton.setPicker(NumberPicker.this);

		decrementButton = (NumberPickerButton)findViewById(WidgetIds.decrement);
		decrementButton.setOnClickListener(this);
		decrementButton.setOnLongClickListener(this);
		decrementButton.setPicker(NumberPicker.this);

		editText = (EditText)findViewById(WidgetIds.editText);
		editText.setOnFocusChangeListener(focusListener);
		editText.setOnEditorActionListener(
				new EditorActionListener(this));
		editText.addTextChangedListener(new PickerTextWatcher(this));

		slideOutUp = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f
		);
		slideOutUp.setDuration(0);
		slideInUp = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		slideInUp.setDuration(0);
		slideInUp.setAnimationListener(NumberPicker.this);

		slideOutDown = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
		);
		slideOutDown.setDuration(0);
		slideInDown = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		slideInDown.setDuration(0);
		slideInDown.setAnimationListener(NumberPicker.this);

		textSwitcher = (TextSwitcher)findViewById(WidgetIds.valueSwitcher);
		textSwitcher.setOnClickListener(new PickerClickListener(this));
		// Pushes the inherited enabled state down to the buttons and the switcher.
		setEnabled(isEnabled());
		setOnKeyListener(new PickerKeyListener(NumberPicker.this));
	}

	/**
	 * Reads the digits as one decimal number, most significant first: [1, 2] gives 1*10 + 2*1 =
	 * 12, and an empty vector gives 0. The compound += converts the double product back to int.
	 */
	private static int digitsToValue(Vector digits) {
		int val = 0;
		
		int size = digits.size();
		for (int i=0; i<size; i++) {
			val += ((Integer)digits.get(i)).intValue()*Math.pow(10, size-i-1);
		}
		
		return val;
	}
	
	/**
	 * Finds the smallest d of at least 1 with maxLength <= 10^d and passes d on. 31 gives 2 (31 >
	 * 10 but 31 <= 100), and 9 gives 1.
	 */
	public static ValueFormatter createPaddingFormatter(int maxLength) {
		int d = 1;
		while (maxLength > Math.pow(10,d)) {
			d++;
		}

		return new PaddedValueFormatter(d);
	}
	
	/**
	 * The listener is called on every call, even when the value does not change, and before the
	 * display updates. With animate, nothing redraws if the value is already shown; without it,
	 * updateView forces a redraw with no animation.
	 */
	final void setValueInternal(int value, boolean animate, boolean formatted) {
		if (value > this.maxValue) value = this.maxValue;
		if (value < this.minValue) value = this.minValue;
		
		this.value = value;

		if (listener != null) listener.onPickerValueChanged(this, this.value);
		
		useFormatter = formatted;
		if (animate) {
			if (value != lastShownValue) {
				instantUpdate = false;
				updateDisplay();
			}
		} else {
			updateView();
		}
	}
	
	// Appends a typed digit and moves on to the next picker once no further digit can fit.
	static void appendDigit(NumberPicker picker, int digit) {
		picker.digitsInput.add(Integer.valueOf(digit));
		int max = picker.maxValue;
		int newVal = digitsToValue(picker.digitsInput);
		// A digit that pushes the value past max is dropped and the earlier digits stay: with max
		// 31, typing 3 then 5 keeps 3. Accepted digits are shown unformatted.
		if (newVal > max) {
			picker.digitsInput.remove(picker.digitsInput.size()-1);
			newVal = digitsToValue(picker.digitsInput);
		} else {
			picker.setValueInternal(newVal, true, false);
		}
		// Moves on when the value equals max, when any further digit would exceed it, or when
		// 10^count exceeds max. With max 12, typing 2 gives 20 > 12 and moves on at once, while
		// typing 1 waits for a second digit.
		if (newVal == max || newVal*10 > max || Math.pow(10, picker.digitsInput.size()) > max) {
			picker.digitsInput.clear();
			if (picker.listener != null) picker.listener.onPickerNext(picker);
		}
	}
	
	public final void updateView() {
		instantUpdate = true;
		updateDisplay();
	}
	
	/**
	 * Draws only when no slide is running and the value differs from lastShownValue. The text is
	 * the raw number once if useFormatter is false, else displayedValues at value - minValue
	 * (value 5 with min 1 uses index 4), else the formatter's output, else the plain number.
	 */
	private void updateDisplay() {
		if (!animating && this.value != lastShownValue) {
			String formattedText; 
			if (!useFormatter) {
				useFormatter = true;
				formattedText = String.valueOf(value);
			} else if (displayedValues != null) {
				Log.d("com.zentelio.android.lib", "formattedText = mDisplayedValues["+value+" - "+minValue+" = "+(value-minValue)+"]");
				formattedText = displayedValues[value-minValue];  
			} else {
				
				if (formatter != null) {
					formattedText = formatter.format(value);
				} else {
					formattedText = String.valueOf(value);
				}
			}

			if (instantUpdate) {
				instantUpdate = false;
				textSwitcher.setInAnimation(null);
				textSwitcher.setOutAnimation(null);
				textSwitcher.setText(formattedText);
				lastShownValue = value;
			} else { 
				boolean goingUp;
				// Wrapping from max to min counts as upward and min to max as downward, so 12 to 1
				// slides the same way as 11 to 12.
				if (lastShownValue == this.maxValue && this.value == minValue) {
					goingUp = true;
				} else if (lastShownValue == this.minValue && this.value == maxValue) {
					goingUp = false;
				} else {
					goingUp = this.value > lastShownValue;
				}
				

				// Upward changes bring the new text in from above and push the old text down;
				// downward changes do the reverse.
				if (goingUp) {
					textSwitcher.setInAnimation(slideInDown);
					slideInDown.setDuration(animationDuration);
					textSwitcher.setOutAnimation(slideOutDown);
					slideOutDown.setDuration(animationDuration);
				} else {
					textSwitcher.setInAnimation(slideInUp);
					slideInUp.setDuration(animationDuration);
					textSwitcher.setOutAnimation(slideOutUp);
					slideOutUp.setDuration(animationDuration);
				}

				textSwitcher.setText(formattedText);
				lastShownValue = value;

				// Only the in-animations have this picker as their listener, so onAnimationEnd is
				// what clears the flag.
				animating = true;
			}
		}
	}
	
	/**
	 * This method implicitly sets <code>useFormatter</code> as <code>true</code>.
	 * 
	 * @param value The new value to show.
	 * @param animate Animate the value change or not.
	 */
	public final void setValue(int value, boolean animate) {
		setValueInternal(value, animate, true);
	}

	public final void setAnimationDuration(long askedDuration) {
		animationDuration = askedDuration;
	}
	
	public final void setFormatter(ValueFormatter formatter) {
		this.formatter = formatter;
	}

	public final void setListener(NumberPickerListener listener) {
		this.listener = listener;
	}

	/**
	 * Always sets the range 1 to 12. An array of at least 12 entries is kept; a shorter one clears
	 * displayedValues so numbers are shown.
	 */
	public final void setDisplayedValues(String[] displayedValues) {
		this.setRange(1, 12);
		if (displayedValues.length > 11) 
				this.displayedValues = displayedValues;
		else
				this.displayedValues = null;
	}
	
	public final void updateFormatter() {
		// Padding comes from the current maxValue, so call this after setRange.
		formatter = createPaddingFormatter(this.maxValue);
	}
	
	public final void setRange(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public final int getMinValue() {
		return minValue;
	}
	
	public final int getMaxValue() {
		return this.maxValue;
	}
	
	public final int getValue() {
		return this.value;
	}
	
	/**
	 * Past maxValue the listener is told before the value wraps to minValue; decrement does the
	 * same at minValue.
	 */
	public final void increment() {
		int newVal = this.value;
		newVal++;
		if (newVal > this.maxValue) {
			if (listener != null) listener.onExceedMax(this);
			newVal = this.minValue;
		}
		setValueInternal(newVal, true, true);
	}
	
	public final void decrement() {
		int newVal = this.value;
		newVal--;
		if (newVal < this.minValue) {
			if (listener != null) listener.onExceedMin(this);
			newVal = this.maxValue;
		}
		setValueInternal(newVal, true, true);
	}

	public final void stopIncrementing() {
		this.incrementing = false;
	}
	
	public final void stopDecrementing() {
		this.decrementing = false;
	}
	
	public final void startEditing() {
		editing = true;
		textSwitcher.setBackgroundResource(focusedBackground);
		digitsInput.clear();
		
		// Open software keyboard:
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}
	
	public final void stopEditing() {
		editing = false;
		textSwitcher.setBackgroundResource(normalBackground);
		// force update display, formatted, even when typed digits left the raw-digit flag set:
		lastShownValue = value+1;
		useFormatter = true;
		updateView();
		// Close software keyboard:
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

	}
	
	/**
	 * Works as backspace. With no typed digits it asks the listener to step to the previous
	 * picker. Otherwise it drops the last digit and shows the rest: [2, 5] becomes 2, and a single
	 * digit becomes 0, which is clamped up to minValue.
	 */
	public final void clearInput() {
		if (digitsInput.isEmpty()) {
			if (listener != null) listener.onPickerPrevious(this);
		} else {
			digitsInput.remove(digitsInput.size()-1);
			setValueInternal(digitsToValue(digitsInput), true, true);
		}
	}
	
	public final boolean isEditing() {
		return editing;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		animating = false;
		updateDisplay();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onClick(View v) {
		// Any button press discards partly typed digits.
		digitsInput.clear();
		if (WidgetIds.increment == v.getId()) {
			increment();
		} else if (WidgetIds.decrement == v.getId()) {
			decrement();
		}
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		
		if (gainFocus) {
			// Focus on the picker is passed to its EditText so typed digits arrive there.
			editText.requestFocus();
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		if (WidgetIds.increment == v.getId()) {
			incrementing = true;
			handler.post(repeatRunnable);
		} else if (WidgetIds.decrement == v.getId()) {
			decrementing = true;
			handler.post(repeatRunnable);
		}
		// Returning true marks the long press as handled, so the release does not also deliver a
		// single click.
		return true;
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		// The background goes on the TextSwitcher, not the whole layout, and is remembered as the
		// non-editing background.
		this.normalBackground = resid;
		textSwitcher.setBackgroundResource(resid);
	}
	
	@Override
	   public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		incrementButton.setEnabled(enabled);
		decrementButton.setEnabled(enabled);
		textSwitcher.setEnabled(enabled);
	}
}

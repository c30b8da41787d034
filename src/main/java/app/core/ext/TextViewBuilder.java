/*
 * Collects TextView settings through chained setters and applies them in build, which creates a
 * new TextView on the stored context each time it is called. Fields start at sentinel defaults: -1
 * for id, input type, lines and visibility, 0 for ems and min lines, and null for filters, hint,
 * padding and typeface. Build skips the setter for any field that still holds its sentinel, so the
 * TextView keeps its own default there. Background, clickable, content description, enabled,
 * ellipsize, listener, tag, text, color and size are applied on every build.
 */
package app.core.ext;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ColorRes;

public class TextViewBuilder {
	private Context context;
	private int backgroundColor;
	private String contentDescription;
	private boolean clickable;
	private TextUtils.TruncateAt ellipsize;
	private int ems;
	private boolean enabled;
	private InputFilter[] filters;
	private int gravity;
	private String hint;
	private int id;
	private int inputType;
	private ViewGroup.LayoutParams layoutParams;
	private int lines;
	private int minLines;
	private View.OnClickListener onClickListener;
	private int[] padding;
	private Object tag;
	private String text;
	private int textColor; 
	private float textSize;
	private Typeface typeface;
	private int visibility;
	
	public TextViewBuilder(Context context) {
		super();		
		this.context = context;
		this.backgroundColor = 0;
		this.contentDescription = "";
		this.clickable = true;
		this.ellipsize = TextUtils.TruncateAt.END;
		this.ems = 0;
		this.enabled = true;
		this.filters = null;
		this.gravity = -1;
		this.hint = null;
		this.id = -1;
		this.inputType = -1;
		this.layoutParams = null;
		this.lines = -1;
		this.onClickListener = null;
		this.padding = null;
		this.tag = null;
		this.text = null;
		// The default color comes from the app's default text color resource through
		// DrawableUtils.
		this.textColor = DrawableUtils.getColorSafe(context, ColorRes.defaultTextColor);
		this.textSize = 12f;
		this.typeface = null;
		this.visibility = -1;
		this.minLines = 0;
	}

	public TextView build() {
		TextView view = new TextView(context);
		view.setBackgroundColor(backgroundColor);
		view.setClickable(clickable);
		view.setContentDescription(contentDescription);
		view.setEnabled(enabled);
		view.setEllipsize(ellipsize);
		if (ems > 0) {
			view.setEms(ems);
		}
		view.setEnabled(enabled);
		if (filters != null && filters.length > 0) {
			view.setFilters(filters);
		}
		// Gravity is applied whenever the field is not 0.
		if (gravity != 0) {
			view.setGravity(gravity);
		}
		if (hint != null) {
			view.setHint(hint);
		}
		if (id != -1) {
			view.setId(id);
		}
		if (inputType != -1) {
			view.setInputType(inputType);
		}
		if (layoutParams != null) {
			view.setLayoutParams(layoutParams);
		}
		if (lines != -1) {
			view.setLines(lines);
		}
		if (minLines > 0) {
			view.setMinLines(minLines);
		}
		view.setOnClickListener(onClickListener);
		// Values go to the view in the order left, top, right, bottom, in pixels.
		if (padding != null && padding.length >= 4) {
			view.setPadding(padding[0], padding[1], padding[2], padding[3]);
		}
		view.setTag(tag);
		view.setText(text == null ? "" : text);
		view.setTextColor(textColor);
		// Size is in scaled pixels, so the default of 12 follows the user's font scale.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (typeface != null) {
			view.setTypeface(typeface);
		}
		if (visibility != -1) {
			view.setVisibility(visibility);
		}
		return view;
	}

	public TextViewBuilder setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		return this;
	}

	public TextViewBuilder setContentDescription(String contentDescription) {
		// Null becomes an empty string, so build never passes null here.
		this.contentDescription = contentDescription == null ? "" : contentDescription;
		return this;
	}

	public TextViewBuilder setEllipsize(TextUtils.TruncateAt ellipsize) {
		this.ellipsize = ellipsize;
		return this;
	}

	public TextViewBuilder setEms(int ems) {
		// Zero or negative ems are ignored, and the previous value is kept.
		if (ems > 0) {
			this.ems = ems;
		}
		return this;
	}

	public TextViewBuilder setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public TextViewBuilder setId(int id) {
		// An id of 0 is ignored, so the field keeps -1 or an earlier id.
		if (id != 0) {
			this.id = id;
		}
		return this;
	}

	public TextViewBuilder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
		return this;
	}

	public TextViewBuilder setLines(int lines) {
		this.lines = lines;
		return this;
	}

	public TextViewBuilder setMinLines(int minLines) {
		this.minLines = minLines;
		return this;
	}

	public TextViewBuilder setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		return this;
	}

	public TextViewBuilder setPadding(int[] padding) {
		// Arrays with fewer than four entries are ignored; the array is stored as given, so later
		// changes to it show up in build.
		if (padding != null && padding.length >= 4) {
			this.padding = padding;
		}
		return this;
	}

	public TextViewBuilder setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	public TextViewBuilder setText(String text) {
		// Null is stored as an empty string; build makes the same substitution for the default
		// null.
		this.text = text == null ? "" : text;
		return this;
	}

	public TextViewBuilder setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public TextViewBuilder setTextSize(float textSize) {
		this.textSize = textSize;
		return this;
	}

	public TextViewBuilder setTypeface(Typeface typeface) {
		this.typeface = typeface;
		return this;
	}
}

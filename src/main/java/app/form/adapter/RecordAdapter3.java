/*
 * Supplies a ListView with one row per ProfileField and keeps a shared SparseArray of the values
 * those rows show or the user types. getView asks getItemViewType for the item's view id and hands
 * the row to a private bind method for that type. Each bind method inflates one of four row
 * layouts when no recycled row is given, caches the child views in a holder stored as the row tag,
 * and then fills them from the item. Rows that use values read and write the slot whose key equals
 * their view type, so the caller collects form contents through getValues. setRecords replaces or
 * extends the field list and triggers a rebind.
 */
package app.form.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.LayoutIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.ui.validation.FieldWatcher;
import app.ui.validation.ValidationMessages;
import app.form.item.ProfileField;
import app.webview.HtmlUtils;
import app.dialog.SingleLineFilter;
import app.core.ext.DrawableUtils;

public class RecordAdapter3 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Field list indexed by row position in getItemViewType, getView and every bind method. It is
	 * the same object handed to the constructor, so setRecords changes the caller's list too.
	 */
	private ArrayList<ProfileField> items;
	/**
	 * Shared form state keyed by view type number; for example, type 2 text inputs use slot 2. It
	 * may be null, and every read and write checks for that first. All rows of one type share a
	 * single slot, so the last one bound or edited decides its content.
	 */
	private SparseArray<String> values;

	/**
	 * Keeps the references as given without copying them. The inflater comes from the context's
	 * layout inflater service and is reused for every row that needs inflating.
	 */
	public RecordAdapter3(Context context, ArrayList<ProfileField> items, SparseArray<String> values) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.values = values;
	}
	
	/**
	 * Type 20 read-only row showing a label and the item's data. Data containing T00:00:00 is
	 * passed through ValidationMessages.formatDateString before display. The displayed string,
	 * formatted or not, is what goes into values slot 20, so the slot can differ from the raw data
	 * kept in the tag.
	 */
	private View bindDateField(final int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		// A null row means ListView has no recycled view of this type, so the layout is inflated
		// and its children cached. Otherwise the tag holds the TextHolder this method made for an
		// earlier type 20 row, because ListView only recycles rows of the same view type.
		if (row==null) {

		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.valueRow, parent, false);
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			holder.subtitle= (TextView)row.findViewById(ViewIds.fieldValue);
				
			row.setTag(holder);

		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}

		if (holder.subtitle != null) {
			holder.subtitle.setHint(items.get(position).getDefaultLabel(context));
			
			// Null data leaves the empty string, so the contains check below never runs on null.
			String txtValue="";
			if (items.get(position).getData()!=null)
				txtValue = items.get(position).getData();
			
			// The tag keeps the raw data, null included, while the text shown below may be
			// reformatted.
			holder.subtitle.setTag(items.get(position).getData());

			// Only a value containing the T00:00:00 marker is reformatted; a value with any other
			// time part is shown exactly as stored.
			if (!"".equals(txtValue)) {
				if (txtValue.contains("T00:00:00")) {
					txtValue = ValidationMessages.formatDateString(txtValue);
				}
			}
			
			holder.subtitle.setText(txtValue != null ? txtValue : "");

			if (values != null) {
	    		// Written on every bind, so the slot mirrors what the row last displayed and never
	    		// anything typed, since this row has no input.
	    		values.put(20, txtValue);
			}
			
			holder.subtitle.setTag(items.get(position).getData());
		}

		return row;
	}
    
	/**
	 * Type 1 heading row on the title layout: the label is drawn bold, start-aligned, at 20sp. The
	 * style is applied on every bind, not only at inflation, and nothing is read from or written
	 * to values.
	 */
	private View bindSectionTitle(final int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.titleRow, parent, false);
			
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			
			row.setTag(holder);
		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setGravity(Gravity.START);
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			holder.title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
		
		// INVISIBLE hides the indicator but keeps its space in the layout. The lookup also
		// tolerates a layout that lacks the view.
		if (row.findViewById(ViewIds.titleIndicator) != null)
			row.findViewById(ViewIds.titleIndicator).setVisibility(View.INVISIBLE);
		
		return row;
	}
	
	/**
	 * Type 27 single-line text entry backed by values slot 27. The other input builders follow the
	 * same steps, with only the slot, filters and input type changing.
	 */
	private View bindMemoInput(final int position, View row, ViewGroup parent) {
		EditHolder holder=null;
		
		if (row==null) {
		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);

   		    holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
		    holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);

		    row.setTag(holder);
		}
		else {
		    holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}

		if (holder.input != null) {
		    // setFilters replaces every filter on the EditText, so a recycled input does not keep
		    // filters from an earlier binding.
		    holder.input.setFilters(new InputFilter[] {  new SingleLineFilter() });

			// The visible-password variation combined with the no-suggestions flag asks the
			// keyboard for plain text without word suggestions.
			holder.input.setInputType(InputType.TYPE_CLASS_TEXT | 
									  InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | 
									  InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);

			String textVal = "";
			
			// Text comes from slot 27 when it holds anything besides whitespace, else from the
			// item's data, else stays empty. Example: slot 27 holds three spaces and the data is
			// abc, so trim yields the empty string and the row shows abc. Once the user types xyz,
			// the slot holds xyz and wins on every later bind.
			if (values != null) {
				String storedValue = values.get(27, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}
			
			// The previous watcher must come off before setText. Otherwise the loaded text would
			// be written back into values, and watchers would pile up on a recycled EditText, each
			// one firing on every keystroke.
			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);

			// Attached only after setText, so loading the text is not treated as an edit. The
			// watcher is built with 27, the slot read above, and the holder keeps it so the next
			// bind can detach it.
			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(27) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					// Every newline is removed before storing, so an edit that leaves ab, a line
					// break and cd in the field is saved as abcd.
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}
		
		return row;
	}

	/**
	 * Type 5 text entry that follows the type 27 steps exactly but reads and writes values slot 5.
	 */
	private View bindParagraphInput(final int position, View row, ViewGroup parent) {
		EditHolder holder=null;
		
		if (row==null) {
		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);

			holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
			holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);

		    row.setTag(holder);
		}
		else {
		    holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}

		if (holder.input != null) {
		    holder.input.setFilters(new InputFilter[] {  new SingleLineFilter() });

			holder.input.setInputType(InputType.TYPE_CLASS_TEXT | 
									  InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | 
									  InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);

			String textVal = "";
			
			if (values != null) {
				// Stored slot 5 text that is only whitespace counts as empty and falls back to the
				// item's data.
				String storedValue = values.get(5, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}

			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);

			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(5) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}

		return row;
	}

	/**
	 * Type 24 numeric entry on slot 24, limited to six characters and sized three ems wide.
	 */
	private View bindLimitedInput(final int position, View row, ViewGroup parent) {
		EditHolder holder=null;
		
		if (row==null) {
		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);

		    holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
		    holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);
		    
		    row.setTag(holder);
		}
		else {
		    holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}

		if (holder.input != null) {
		    // LengthFilter(6) drops characters past the sixth, so typing 1234567 leaves 123456.
		    // Filters also act on setText, so longer stored text is cut when shown, while slot 24
		    // keeps the full text until the user edits and the watcher overwrites it.
		    holder.input.setFilters(new InputFilter[] {  new InputFilter.LengthFilter(6),
		    										     new SingleLineFilter() });
			holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);
			holder.input.setEms(3);

			String textVal = "";
			
			if (values != null) {
				// Slot 24 is read before the item's data, so a value typed earlier survives the
				// row scrolling off screen and being rebound.
				String storedValue = values.get(24, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}

			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);
			// Constructed with 24, the slot read above, and kept in the holder for removal on the
			// next bind.
			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(24) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}

		return row;
	}

	/**
	 * Type 13 text entry on slot 13 with the same filter, input type and read-then-watch order as
	 * the type 27 builder.
	 */
	private View bindFilledInput(final int position, View row, ViewGroup parent) {
		EditHolder holder = null;
		
		if (row==null) {
		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);
		    holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
		    holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);
		    
		    row.setTag(holder);
		}
		else {
		    holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.input != null) {
		    holder.input.setFilters(new InputFilter[] {  new SingleLineFilter() });

			holder.input.setInputType(InputType.TYPE_CLASS_TEXT | 
									  InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | 
									  InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);

			
			String textVal = "";
			
			if (values != null) {
				String storedValue = values.get(13, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}
			
			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);
			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(13) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}
		
		return row;
	}

	/**
	 * Type 10 numeric entry on slot 10 with no length cap. The input type sets only the number
	 * class, with no decimal or signed flag added.
	 */
	private View bindDecimalInput(final int position, View row, ViewGroup parent) {
		EditHolder holder = null;
		
		if (row==null) {
		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);
		    holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
		    holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);
		    
		    row.setTag(holder);
		}
		else {
		    holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.input != null) {
		    holder.input.setFilters(new InputFilter[] {  new SingleLineFilter() });

			holder.input.setInputType(InputType.TYPE_CLASS_NUMBER );
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);

			String textVal = "";
			
			if (values != null) {
				String storedValue = values.get(10, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}
			
			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);
			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(10) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}
		
		return row;
	}

	/**
	 * Type 15 numeric entry on slot 15, configured the same way as the type 10 builder.
	 */
	private View bindNumberInput(final int position, View row, ViewGroup parent) {
		EditHolder holder = null;
		
		if (row==null) {
		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);
		    holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
		    holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);
		    
		    row.setTag(holder);
		}
		else {
		    holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.input != null) {
		    holder.input.setFilters(new InputFilter[] {  new SingleLineFilter() });

			holder.input.setInputType(InputType.TYPE_CLASS_NUMBER );
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);

			String textVal = "";
			
			if (values != null) {
				String storedValue = values.get(15, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}
			
			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);
			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(15) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}
		
		return row;
	}

	/**
	 * Type 19 numeric entry on slot 19, configured the same way as the type 10 and 15 builders.
	 */
	private View bindIntegerInput(final int position, View row, ViewGroup parent) {
		EditHolder holder = null;
		
		if (row==null) {
		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);
		    holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
		    holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);
		    
		    row.setTag(holder);
		}
		else {
		    holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.input != null) {
		    holder.input.setFilters(new InputFilter[] {  new SingleLineFilter() });

			holder.input.setInputType(InputType.TYPE_CLASS_NUMBER );
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);

			String textVal = "";
			
			if (values != null) {
				String storedValue = values.get(19, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}
			
			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);
			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(19) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}
		
		return row;
	}

	/**
	 * Type 9 numeric entry on slot 9, capped at ten characters. Typing 12345678901 keeps only the
	 * first ten digits.
	 */
	private View bindShortInput(final int position, View row, ViewGroup parent) {
		EditHolder holder = null;
		
		if (row==null) {
		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);
		    holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
		    holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);
		    
		    row.setTag(holder);
		}
		else {
		    holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.input != null) {
		    // Filters run in array order, so the length cap applies before the second filter sees
		    // the text.
		    holder.input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10),
		    											new SingleLineFilter() });
		    
			holder.input.setInputType(InputType.TYPE_CLASS_NUMBER );
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);

			String textVal = "";
			
			if (values != null) {
				String storedValue = values.get(9, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}
			
			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);
			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(9) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}
		
		return row;
	}

	/**
	 * Type 22 numeric entry on slot 22, configured the same way as the type 10 builder.
	 */
	private View bindCounterInput(final int position, View row, ViewGroup parent) {
		EditHolder holder = null;
		
		if (row==null) {
		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);
		    holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
		    holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);
		    
		    row.setTag(holder);
		}
		else {
		    holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.input != null) {
		    holder.input.setFilters(new InputFilter[] {  new SingleLineFilter() });

			holder.input.setInputType(InputType.TYPE_CLASS_NUMBER );
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);

			String textVal = "";
			
			if (values != null) {
				String storedValue = values.get(22, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}
			
			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);
			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(22) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}
		
		return row;
	}

	/**
	 * Type 26 row pairing a text input with a WebView preview that renders the same text as HTML.
	 * Unlike the other inputs, no filter, input type or line count is set, and the watcher keeps
	 * newlines. The preview only shows newly typed text when the row is rebound, which the refresh
	 * control forces.
	 */
	private View bindWebNote(final int position, View row, ViewGroup parent) {
		NoteHolder holder = null;
		
		if (row==null) {
		    holder = new NoteHolder();
			row = inflater.inflate(LayoutIds.webNoteRow, parent, false);
		    holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
		    holder.input   = (EditText)row.findViewById(ViewIds.noteInput);
		    
		    row.setTag(holder);
		}
		else {
		    holder = (NoteHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		
		// The note text is also shown as HTML in the web preview below
		String textVal = "";
		
		// textVal stays empty when the layout has no note input, and the preview below then loads
		// an empty page.
		if (holder.input != null) {
			holder.input.setHint(items.get(position).getDefaultLabel(context));

			if (values != null) {
				String storedValue = values.get(26, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}
			
			// Same remove, set, reattach order as the other inputs, so filling the field during
			// bind leaves slot 26 unchanged.
			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);

			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(26) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					// No newline stripping here: slot 26 keeps line breaks exactly as typed.
					values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}
		
		// The refresh control is styled only when it exists and is a TextView. Its click calls
		// notifyDataSetChanged, which rebinds the visible rows, so this row reads slot 26 again
		// and reloads the preview. Example: type <b>hi</b>, tap refresh, and the preview shows hi
		// in bold.
		if (row.findViewById(ViewIds.webRefresh) != null && row.findViewById(ViewIds.webRefresh) instanceof TextView) {
			TextView webRefresh = (TextView)row.findViewById(ViewIds.webRefresh);
			webRefresh.setBackgroundColor(DrawableUtils.getThemeColor(context));
			webRefresh.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.buttonText));
			// Setting a listener replaces the previous one, so a recycled row never carries two
			// click handlers.
			webRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notifyDataSetChanged();
				}
			});
		}
		
		// One WebView per container: the first bind creates and adds it, and later binds find it
		// as child 0 and only reload its content.
		if (row.findViewById(ViewIds.webContainer) != null && row.findViewById(ViewIds.webContainer) instanceof RelativeLayout) {
			RelativeLayout webContainer = (RelativeLayout)row.findViewById(ViewIds.webContainer);

			if (webContainer.getChildCount() > 0) {
				if(webContainer.getChildAt(0) != null && webContainer.getChildAt(0) instanceof WebView) {
					WebView wv = (WebView)webContainer.getChildAt(0);
					// With a null base URL, the text/html MIME type and UTF-8, textVal is rendered
					// directly as markup; an empty textVal gives a blank page.
					wv.loadDataWithBaseURL(null, textVal, "text/html", "UTF-8", null);
				}
			}
			else {
				// The height is 160 passed through DrawableUtils.scaleDimension with the density
				// from AppSettings; the width matches the parent.
				int previewHeight = DrawableUtils.scaleDimension(160, AppSettings.getInstance().getDensityDpi());

				WebView wv = new WebView(context);
				wv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, previewHeight));
				wv.loadDataWithBaseURL(null, textVal, "text/html", "UTF-8", null);

				webContainer.addView(wv);
			}
		}

		// The panel background uses the same theme color as the refresh control.
		if (row.findViewById(ViewIds.webPanel) != null) {
			row.findViewById(ViewIds.webPanel).setBackgroundColor(DrawableUtils.getThemeColor(context));
		}
		
		return row;
	}

	/**
	 * Type 12 text entry on slot 12 with the same steps as the type 27 builder.
	 */
	private View bindFormInput(final int position, View row, ViewGroup parent) {
		EditHolder holder = null;
		
		if (row==null) {
		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);
		    holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
		    holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);
		    
		    row.setTag(holder);
		}
		else {
		    holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		
		if (holder.input != null) {
		    holder.input.setFilters(new InputFilter[] {  new SingleLineFilter() });

			holder.input.setInputType(InputType.TYPE_CLASS_TEXT | 
									  InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | 
									  InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);

			String textVal = "";
			
			if (values != null) {
				String storedValue = values.get(12, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}
			
			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);
			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(12) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}
		
		return row;
	}

	/**
	 * Type 14 entry on slot 14 using the phone input class, which brings up a phone-style keypad;
	 * otherwise it is the same as the type 27 builder.
	 */
	private View bindPinInput(final int position, View row, ViewGroup parent) {
		EditHolder holder = null;
		
		if (row==null) {
		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);
		    holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
		    holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);
		    
		    row.setTag(holder);
		}
		else {
		    holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		
		if (holder.input != null) {
		    holder.input.setFilters(new InputFilter[] {  new SingleLineFilter() });

			// Phone class keyboards allow characters such as plus and star besides digits, so the
			// slot may hold more than digits.
			holder.input.setInputType(InputType.TYPE_CLASS_PHONE);
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);

			String textVal = "";
			
			if (values != null) {
				String storedValue = values.get(14, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}
			
			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);
			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(14) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}
		
		return row;
	}

	/**
	 * Type 4 entry on slot 4, configured with one line and the same filter and input type as the
	 * type 27 builder; newlines are stripped when saved.
	 */
	private View bindMultilineInput(final int position, View row, ViewGroup parent) {
		EditHolder holder=null;
		
		if (row==null) {
		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);

		    holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
		    holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);

		    row.setTag(holder);
		}
		else {
		    holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}

		if (holder.input != null) {
		    holder.input.setFilters(new InputFilter[] {  new SingleLineFilter() }); 

			holder.input.setInputType(InputType.TYPE_CLASS_TEXT | 
									  InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | 
									  InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);

			String textVal = "";
			
			if (values != null) {
				String storedValue = values.get(4, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}
			
			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);

			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(4) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}

		return row;
	}

	/**
	 * Type 2 entry on slot 2 with the same steps as the type 27 builder.
	 */
	private View bindTextInput(final int position, View row, ViewGroup parent) {
		EditHolder holder=null;
		
		if (row==null) {

		    holder = new EditHolder();
			row = inflater.inflate(LayoutIds.inputRow, parent, false);
			holder.label   = (TextView)row.findViewById(ViewIds.fieldLabel);
			holder.input   = (EditText)row.findViewById(ViewIds.fieldInput);
				
			row.setTag(holder);

		}
		else {
			holder = (EditHolder)row.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		
		if (holder.input != null) {
		    holder.input.setFilters(new InputFilter[] {  new SingleLineFilter() });

			holder.input.setInputType(InputType.TYPE_CLASS_TEXT | 
									  InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | 
									  InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			holder.input.setHint(items.get(position).getDefaultLabel(context));
			holder.input.setLines(1);

			String textVal = "";
			
			if (values != null) {
				String storedValue = values.get(2, "");
				if (storedValue != null && !"".equals(storedValue.trim()))
					textVal = storedValue;
			}
			
			if ("".equals(textVal)) {
				if (items.get(position).getData() != null)
					textVal = items.get(position).getData();
			}

			if (holder.watcher != null)
				holder.input.removeTextChangedListener(holder.watcher);
			holder.input.setText(textVal);

			holder.input.addTextChangedListener(holder.watcher = new FieldWatcher(2) {
				@Override
				public void afterTextChanged(Editable editable) {
					if (values==null)
						return;
					if (editable.toString().contains("\n"))
						values.put(key, editable.toString().replace("\n", ""));
					else
						values.put(key, editable.toString());
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
		}

		return row;
	}

	/**
	 * Row used for view type 0, which getItemViewType returns for a null item or a field whose
	 * view id is 0. It uses only position and never the item, so a null entry does not throw here.
	 * Both texts are cleared and hidden, leaving the value row's height as blank space.
	 */
	private View bindEmptyRow(int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.valueRow, parent, false);
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			holder.subtitle= (TextView)row.findViewById(ViewIds.fieldValue);
		
			row.setTag(holder);
		}
		else {
			holder = (TextHolder)row.getTag();
		}

		if (holder.title != null) {
			// The title holds the position number but is hidden, so nothing is visible.
			holder.title.setText(String.valueOf(position));
			holder.title.setVisibility(View.INVISIBLE);
		}
		if (holder.subtitle != null) {
			holder.subtitle.setText("");
			holder.subtitle.setVisibility(View.INVISIBLE);
		}
		
		return row;
	}
	
	/**
	 * Type 3 heading with the same layout and styling as the type 1 builder.
	 */
	private View bindTitleRow(int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.titleRow, parent, false);
			
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			
			row.setTag(holder);
		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setGravity(Gravity.START);
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			holder.title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
		
		if (row.findViewById(ViewIds.titleIndicator) != null)
			row.findViewById(ViewIds.titleIndicator).setVisibility(View.INVISIBLE);
		
		return row;
	}

	/**
	 * Type 11 heading with the same layout and styling as the type 1 builder.
	 */
	private View bindBannerRow(int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.titleRow, parent, false);
			
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			
			row.setTag(holder);
		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setGravity(Gravity.START);
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			holder.title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
		
		if (row.findViewById(ViewIds.titleIndicator) != null)
			row.findViewById(ViewIds.titleIndicator).setVisibility(View.INVISIBLE);
		
		return row;
	}

	/**
	 * Type 16 heading with the same layout and styling as the type 1 builder.
	 */
	private View bindLabelRow(int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.titleRow, parent, false);
			
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			
			row.setTag(holder);
		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setGravity(Gravity.START);
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			holder.title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
		
		if (row.findViewById(ViewIds.titleIndicator) != null)
			row.findViewById(ViewIds.titleIndicator).setVisibility(View.INVISIBLE);
		
		return row;
	}

	/**
	 * Type 25 heading with the same layout and styling as the type 1 builder.
	 */
	private View bindCaptionRow(int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.titleRow, parent, false);
			
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			
			row.setTag(holder);
		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setGravity(Gravity.START);
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			holder.title.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
		
		if (row.findViewById(ViewIds.titleIndicator) != null)
			row.findViewById(ViewIds.titleIndicator).setVisibility(View.INVISIBLE);
		
		return row;
	}

	/**
	 * Type 6 read-only row: the hint comes from the default label and the text from the data, or
	 * empty when data is null. The same string goes into slot 6 on every bind, so the slot tracks
	 * the type 6 row bound most recently.
	 */
	private View bindHintedText(int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.valueRow, parent, false);
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			holder.subtitle= (TextView)row.findViewById(ViewIds.fieldValue);
				
			row.setTag(holder);

		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.subtitle != null) {
			holder.subtitle.setHint(items.get(position).getDefaultLabel(context));
			// The tag here is the field key, while the date rows tag the raw data; code reading
			// the value view's tag must know which row type it came from.
			holder.subtitle.setTag(items.get(position).getKey());
			holder.subtitle.setText(items.get(position).getData()!=null?items.get(position).getData():"");

			if (values != null) {
	    		values.put(6, items.get(position).getData()!=null?items.get(position).getData():"");
			}
		}

		return row;
	}
	
	/**
	 * Type 7 read-only row, identical to the type 6 builder but writing slot 7.
	 */
	private View bindHintedValue(int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.valueRow, parent, false);
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			holder.subtitle= (TextView)row.findViewById(ViewIds.fieldValue);
				
			row.setTag(holder);

		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.subtitle != null) {
			holder.subtitle.setHint(items.get(position).getDefaultLabel(context));
			holder.subtitle.setTag(items.get(position).getKey());
			holder.subtitle.setText(items.get(position).getData()!=null?items.get(position).getData():"");

			if (values != null) {
	    		values.put(7, items.get(position).getData()!=null?items.get(position).getData():"");
			}
		}

		return row;
	}
	
	/**
	 * Type 8 read-only row, identical to the type 6 builder but writing slot 8.
	 */
	private View bindHintedField(int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.valueRow, parent, false);
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			holder.subtitle= (TextView)row.findViewById(ViewIds.fieldValue);
				
			row.setTag(holder);

		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.subtitle != null) {
			holder.subtitle.setHint(items.get(position).getDefaultLabel(context));
			holder.subtitle.setTag(items.get(position).getKey());
			holder.subtitle.setText(items.get(position).getData()!=null?items.get(position).getData():"");

			if (values != null) {
	    		values.put(8, items.get(position).getData()!=null?items.get(position).getData():"");
			}
		}

		return row;
	}
	

	/**
	 * Type 17 read-only row, identical to the type 6 builder but writing slot 17.
	 */
	private View bindSummaryField(int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.valueRow, parent, false);
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			holder.subtitle= (TextView)row.findViewById(ViewIds.fieldValue);
				
			row.setTag(holder);

		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.subtitle != null) {
			holder.subtitle.setHint(items.get(position).getDefaultLabel(context));
			holder.subtitle.setTag(items.get(position).getKey());
			holder.subtitle.setText(items.get(position).getData()!=null?items.get(position).getData():"");

			if (values != null) {
	    		values.put(17, items.get(position).getData()!=null?items.get(position).getData():"");
			}
		}

		return row;
	}
	
	/**
	 * Type 18 read-only row, identical to the type 6 builder but writing slot 18.
	 */
	private View bindSummaryText(int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.valueRow, parent, false);
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			holder.subtitle= (TextView)row.findViewById(ViewIds.fieldValue);
				
			row.setTag(holder);

		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.subtitle != null) {
			holder.subtitle.setHint(items.get(position).getDefaultLabel(context));
			holder.subtitle.setTag(items.get(position).getKey());
			holder.subtitle.setText(items.get(position).getData()!=null?items.get(position).getData():"");

			if (values != null) {
	    		values.put(18, items.get(position).getData()!=null?items.get(position).getData():"");
			}
		}

		return row;
	}
	
	/**
	 * Type 23 read-only row, identical to the type 6 builder but writing slot 23.
	 */
	private View bindReadOnlyText(int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.valueRow, parent, false);
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			holder.subtitle= (TextView)row.findViewById(ViewIds.fieldValue);
				
			row.setTag(holder);

		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.subtitle != null) {
			holder.subtitle.setHint(items.get(position).getDefaultLabel(context));
			holder.subtitle.setTag(items.get(position).getKey());
			holder.subtitle.setText(items.get(position).getData()!=null?items.get(position).getData():"");

			if (values != null) {
	    		values.put(23, items.get(position).getData()!=null?items.get(position).getData():"");
			}
		}

		return row;
	}
	
	/**
	 * Type 21 date row with the same steps as the type 20 builder, writing the displayed string to
	 * slot 21. Its tag is the raw data, not the key as in the other read-only rows.
	 */
	private View bindFormattedDate(int position, View row, ViewGroup parent) {
		TextHolder holder=null;
		
		if (row==null) {
		    holder = new TextHolder();
			row = inflater.inflate(LayoutIds.valueRow, parent, false);
			holder.title   = (TextView)row.findViewById(ViewIds.fieldLabel);
			holder.subtitle= (TextView)row.findViewById(ViewIds.fieldValue);
				
			row.setTag(holder);

		}
		else {
			holder = (TextHolder)row.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setText(HtmlUtils.toSpanned(ProfileField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
		}
		if (holder.subtitle != null) {
			holder.subtitle.setHint(items.get(position).getDefaultLabel(context));
			
			String txtValue="";
			if (items.get(position).getData()!=null) {
				txtValue = items.get(position).getData();
			}
			holder.subtitle.setTag(items.get(position).getData());

			if (!"".equals(txtValue)) {
				if (txtValue.contains("T00:00:00")) {
					txtValue = ValidationMessages.formatDateString(txtValue);
				}
			}
			
			holder.subtitle.setText(txtValue != null ? txtValue : "");
			
			if (values != null) {
	    		values.put(21, txtValue);
			}
		}

		return row;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// ListView expects every type returned by getItemViewType to fall between 0 and 27. A
		// ProfileField view id of 28 or more, or a negative one, is outside that range, even
		// though getView would send it to the empty row.
		return 28;
	}
	
    /**
     * Returns the live array itself, so the caller sees later edits without calling again; it
     * returns null if null was passed to the constructor.
     */
    public SparseArray<String> getValues() {
		return values;
	}
	
    /**
     * With reset true the list is cleared before results are appended; with false, results are
     * added after the existing fields. values is left untouched, so a non-blank stored slot still
     * overrides the new items' data in input rows after a reload.
     */
    public void setRecords(boolean reset, ArrayList<ProfileField> results) {
        String LOGTAG = "SEA";
        DebugLog.getInstance().logDebug(LOGTAG, "setRecords --- START");
    	// If results is the same object as items, clearing first empties both, so nothing is
    	// appended.
    	if (reset)
    		items.clear();
    	
    	items.addAll(results);
    	
    	// Triggers getView for the visible rows, which then read the updated list.
    	notifyDataSetChanged();
	}

	/**
	 * Returns the number of items
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the item at the given position
	 */
	@Override
	public Object getItem(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
		return items.get(position);
	}

	/**
	 * Returns the items ids
	 */
	@Override
	public long getItemId(int position) {
		// Ids are just positions, so after a reset the same id can name a different field.
		return (long) position;
	}

	/**
	 * Returns the view type of the item, taken from its view id
	 */
	@Override
	public int getItemViewType(int position) {
		// The item's view id doubles as its row type; a null item maps to 0, which the empty-row
		// builder handles without touching the item.
		if (items.get(position) != null) {
			return items.get(position).getViewId();
		}
        return 0;
	}

	/**
	 * Builds the row for the item's view type
	 */
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// For the rows that use values, each case number is also the slot their builder reads or
		// writes, so a type and its slot must change together.
		switch (getItemViewType(position)) {
		case 1:
			row = bindSectionTitle(position, row, parent);
			break;

		case 2:
			row = bindTextInput(position, row, parent);
			break;

		case 3:
			row = bindTitleRow(position, row, parent);
			break;

		case 4:
			row = bindMultilineInput(position, row, parent);
			break;

		case 5:
			row = bindParagraphInput(position, row, parent);
			break;

		case 6:
			row = bindHintedText(position, row, parent);
			break;

		case 7:
			row = bindHintedValue(position, row, parent);
			break;

		case 8:
			row = bindHintedField(position, row, parent);
			break;

		case 9:
			row = bindShortInput(position, row, parent);
			break;

		case 10:
			row = bindDecimalInput(position, row, parent);
			break;

		case 11:
			row = bindBannerRow(position, row, parent);
			break;

		case 12:
			row = bindFormInput(position, row, parent);
			break;

		case 13:
			row = bindFilledInput(position, row, parent);
			break;

		case 14:
			row = bindPinInput(position, row, parent);
			break;

		case 15:
			row = bindNumberInput(position, row, parent);
			break;

		case 16:
			row = bindLabelRow(position, row, parent);
			break;

		case 17:
			row = bindSummaryField(position, row, parent);
			break;

		case 18:
			row = bindSummaryText(position, row, parent);
			break;

		case 19:
			row = bindIntegerInput(position, row, parent);
			break;

		case 20:
			row = bindDateField(position, row, parent);
			break;

		case 21:
			row = bindFormattedDate(position, row, parent);
			break;

		case 22:
			row = bindCounterInput(position, row, parent);
			break;

		case 23:
			row = bindReadOnlyText(position, row, parent);
			break;

		case 24:
			row = bindLimitedInput(position, row, parent);
			break;

		case 25:
			row = bindCaptionRow(position, row, parent);
			break;

		case 26:
			row = bindWebNote(position, row, parent);
			break;

		case 27:
			row = bindMemoInput(position, row, parent);
			break;

		// Reached for 0 and for any id outside 1 to 27.
		default:
			row = bindEmptyRow(position, row, parent);
			break;
		}

		return row;
	}
	
	/**
	 * Cached children of the value and title layouts. subtitle stays null for title rows, whose
	 * builders never read it.
	 */
	private static class TextHolder {
        TextView title;
        TextView subtitle;
    }

	/**
	 * Cached children of the input layout. watcher remembers the listener attached to input so the
	 * next bind can detach it; it is null until the first bind.
	 */
	private static class EditHolder {
		TextView label ;
		EditText input ;
		FieldWatcher watcher ;
    }

	/**
	 * Same shape as EditHolder but used only by the web note row, where input is that layout's
	 * note field.
	 */
	private static class NoteHolder {
		TextView label ;
		EditText input ;
		FieldWatcher watcher ;
    }
	
}

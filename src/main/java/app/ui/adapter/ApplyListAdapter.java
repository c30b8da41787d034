/*
 * Turns a list of TextBase items into the rows of an application form: headers, apply methods,
 * resume and cover letter details and actions, questions with text, radio or link answers, an
 * agreement checkbox and a submit button. getView asks getItemViewType for a type number from 0 to
 * 14 and hands the position to one private row method. Each row method inflates its layout only
 * when no recycled view is passed, keeps the child views in a holder stored as the view's tag, and
 * then binds text, colours and listeners from the item at that position. Button, checkbox and
 * submit presses are passed to the Context, cast to ViewListener in the constructor, with a
 * numeric action code, a string and an int. All shown text passes through fillState, which puts
 * the state label read once in the constructor in place of each %STATE% marker.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.application.model.AnswerChoice;
import app.geo.service.ViewListener;
import app.geo.service.item.ApplicationMethod;
import app.geo.service.item.CodedLabel;
import app.geo.service.item.DetailedItem;
import app.geo.service.item.EmptyDetail;
import app.geo.service.item.FlaggedDetail;
import app.geo.service.item.LabeledItem;
import app.geo.service.item.NamedItem;
import app.geo.service.item.SizedItem;
import app.geo.service.item.StatusItem;
import app.geo.service.item.TextBase;
import app.geo.service.item.TextItem;
import app.geo.service.item.TitledItem;
import app.geo.service.item.ToggleItem;
import app.ColorRes;
import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

import java.util.ArrayList;

/**
 * Adapter for the apply list. The class of each item picks a row type and the method that draws
 * it. Row views are recycled per type, with a holder kept in the view's tag. User actions go to
 * the hosting ViewListener as handleMoapItemSelection(action, text, value).
 */
public class ApplyListAdapter extends BaseAdapter {
	
	/**
	 * Obtained once from the Context and used by every row method, but only when no recycled view
	 * is passed in.
	 */
	private LayoutInflater inflater;
	/**
	 * Stored by reference, not copied, so clearItems, getItems and the caller all act on this same
	 * list; row methods index it by the position getView receives.
	 */
	private ArrayList<TextBase> items;
	/**
	 * Every row listener reads this field when clicked, so a null value makes presses do nothing
	 * rather than fail.
	 */
	private ViewListener callback;
	private Context context;
	/**
	 * Text that fillState puts in place of each %STATE% marker.
	 */
	private String stateLabel;
		
	public ApplyListAdapter(Context context, ArrayList<TextBase> items) {
		this.context = context;
		// Precondition: the Context must implement ViewListener, or this cast throws
		// ClassCastException and the adapter is never built.
		this.callback = (ViewListener) context;
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Read once here, so every fillState call for the life of this adapter reuses this value.
		stateLabel = ResourceHelper.getSafeString(context, StringIds.state_name);
	}
		
	/**
	 * Binds an ApplicationMethod row: a title, a check mark, a description and a type icon, all
	 * tinted with the applied colour when isReviewed() is true and with the theme colour
	 * otherwise. getView calls it only for type 2, so the instanceof test below passes for every
	 * item that reaches it.
	 */
	private View applyMethodRow(int position, View view, ViewGroup parent) {
		DebugLog.getInstance().logIfDetails("MAA", "getApplyMethodRow --- START");
		final ApplyRowHolder holder;
		
		// A null view means nothing is available to recycle, so the layout is inflated and its
		// children are looked up once; after that the holder in the tag saves the findViewById
		// calls.
		if (view == null) {
			view = inflater.inflate(LayoutIds.row_apply_method, parent, false);
			holder = new ApplyRowHolder();
			holder.label = (TextView) view.findViewById(ViewIds.apply_method_title);
			holder.description = (TextView) view.findViewById(ViewIds.apply_method_description);
			holder.icon = (ImageView) view.findViewById(ViewIds.apply_method_icon);
			holder.checkMark = (ImageView) view.findViewById(ViewIds.apply_method_check);
			view.setTag(holder);
		} else {
			holder = (ApplyRowHolder) view.getTag();
		}
		
		if (items != null) {
			if (items.get(position) != null) {
				if (items.get(position) instanceof ApplicationMethod) {
					final ApplicationMethod model = (ApplicationMethod) items.get(position);
					
					DebugLog.getInstance().logIfDetails("MobileApplyAdapter", "getMethodRow --- has already applied:" + model.isReviewed());
					
					if (holder.label != null) {
						// The same isReviewed() choice between the applied colour and the theme
						// colour is reused for the description and the icon tint, so the whole row
						// changes colour together.
						holder.label.setTextColor(model.isReviewed() ? DrawableUtils.getColorSafe(context, ColorRes.color_applied) : DrawableUtils.getThemeColor(context));
						holder.label.setText(fillState(model.getText() != null ? model.getText() : ""));
					}
					
					// INVISIBLE rather than GONE keeps the check mark's space, so the row keeps
					// the same layout whether or not the method is reviewed.
					if (holder.checkMark != null)
						holder.checkMark.setVisibility(model.isReviewed() ? View.VISIBLE : View.INVISIBLE);
					
					if (holder.description != null) {
						// The description is written only when notes exist; a reviewed method then
						// shows a built applied message in place of the notes.
						if (model.getNotes() != null) {
							if (model.isReviewed()) {
								// Example: with getText() "Email" and a null or blank applied
								// date, details is the applied_prefix string, a space, "Email" and
								// a space. A non-blank date adds " on ", a line break and the date
								// after that. Blank or null text is replaced by "selected apply
								// method".
								String details = ResourceHelper.getSafeString(context, StringIds.applied_prefix) + " "
										+ (model.getText() != null && !"".equals(model.getText().trim()) ? model.getText() : "selected apply method")
										+ " " + (model.getAppliedDate() != null && !"".equals(model.getAppliedDate().trim()) ? " on \n" + model.getAppliedDate() : "");
								holder.description.setContentDescription(details);
								holder.description.setText(fillState(details));

								holder.description.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.color_applied));
							} else {
								holder.description.setContentDescription(model.getNotes());
								holder.description.setText(fillState(model.getNotes()));
								
								holder.description.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.color_text));
							}
						}
					}
					
			        if (holder.icon != null) {
			        	// The icon is described only by non-blank text, and whitespace-only text
			        	// is skipped.
			        	if (model.getText() != null 
			        			&& !"".equals(model.getText().trim()))
			        		holder.icon.setContentDescription(model.getText());
			        	
			        	// Method types 13 and 14 get their own icons, and 0 and 1 share the default
			        	// icon. For 10 to 12 and any type outside 0 to 14, res stays 0 and the
			        	// icon's background is not set.
			        	if (model.getMethodType() != 13 && model.getMethodType() != 14) {
			        		// 0 marks "no drawable"; only a non-zero res, set by the switch, leads
			        		// to loadScaledDrawable.
			        		int res = 0;
			        		
			        		switch (model.getMethodType()) {
			        			case 0:
			        			case 1:
			        				res = DrawableIds.ic_apply_type_default;
			        				break;
			        			case 2:
			        				res = DrawableIds.ic_apply_type_2;
			        				break;
			        			case 3:
			        				res = DrawableIds.ic_apply_type_3;
			        				break;
			        			case 4:
			        				res = DrawableIds.ic_apply_type_4;
			        				break;
			        			case 5:
			        				res = DrawableIds.ic_apply_type_5;
			        				break;
			        			case 6:
			        				res = DrawableIds.ic_apply_type_6;
			        				break;
			        			case 7:
			        				res = DrawableIds.ic_apply_type_7;
			        				break;
			        			case 8:
			        				res = DrawableIds.ic_apply_type_8;
			        				break;
			        			case 9:
			        				res = DrawableIds.ic_apply_type_9;
			        				break;
			        			case 10:
			        			case 11:
			        			case 12:
			        				break;
			        		}
			        		
			        		if (res != 0) {
				    	        // Only the tint is chosen here, by the same isReviewed() rule as
				    	        // the title colour; the other arguments are the same fixed values
				    	        // used for types 13 and 14.
				    	        Drawable drawable = DrawableUtils.loadScaledDrawable(context, res, model.isReviewed() ? DrawableUtils.getColorSafe(context, ColorRes.color_applied) : DrawableUtils.getThemeColor(context), 1, 0, true);
				    	        DrawableUtils.setViewBackground(holder.icon, drawable);
			        		}
			        	} else if (model.getMethodType() == 13) {
			        		// Types 13 and 14 use their own drawables but the same tint and
			        		// loadScaledDrawable arguments as the types handled in the switch.
			        		int res = DrawableIds.ic_apply_type_13;
			        		
			    	        Drawable drawable = DrawableUtils.loadScaledDrawable(context, res, model.isReviewed() ? DrawableUtils.getColorSafe(context, ColorRes.color_applied) : DrawableUtils.getThemeColor(context), 1, 0, true);
			    	        DrawableUtils.setViewBackground(holder.icon, drawable);
			        	} else if (model.getMethodType() == 14) {
			        		int res = DrawableIds.ic_apply_type_14;
			        		
			    	        Drawable drawable = DrawableUtils.loadScaledDrawable(context, res, model.isReviewed() ? DrawableUtils.getColorSafe(context, ColorRes.color_applied) : DrawableUtils.getThemeColor(context), 1, 0, true);
			    	        DrawableUtils.setViewBackground(holder.icon, drawable);
			        	}
			        }
				}
			}
		}
		
		return view;
	}
		
	/**
	 * Binds type 0, which getItemViewType returns for a null item or one that matches no checked
	 * class. The label gets text but stays INVISIBLE, so the row takes up the text's height and
	 * shows nothing.
	 */
	private View blankRow(int position, View view, ViewGroup parent) {
		DebugLog.getInstance().logIfMoap("MAA", "getBlankRow --- START");
		final RowHolder holder;
		
		if (view == null) {
			view = inflater.inflate(LayoutIds.row_blank, parent, false);
			holder = new RowHolder();
			holder.label = (TextView) view.findViewById(ViewIds.blank_text);
			view.setTag(holder);
		} else {
			holder = (RowHolder) view.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setTag(position);
			holder.label.setText(ResourceHelper.getSafeString(context, StringIds.blank_row_text));
			holder.label.setVisibility(View.INVISIBLE);
		}
			
		
		return view;
	}
		
	/**
	 * Binds a CodedLabel as a cover letter action row. getCode() 0 shows the empty label, hides
	 * the secondary button, and gives the primary button the create label and action 0. Any other
	 * code shows the item's text and gives the secondary button action 2 and the primary button
	 * action 1, both tagged with getRank().
	 */
	private View coverLetterActionRow(int position, View view, ViewGroup parent) {
		DebugLog.getInstance().logIfDetails("MAA", "getCoverLetterActionRow --- START");
		final ActionRowHolder holder;

		if (view == null) {
			holder = new ActionRowHolder();
			view = inflater.inflate(LayoutIds.row_action, parent, false);
			holder.primaryButton = (TextView) view.findViewById(ViewIds.action_primary);
			holder.label = (TextView) view.findViewById(ViewIds.action_label);
			holder.secondaryButton = (TextView) view.findViewById(ViewIds.action_secondary);

			view.setTag(holder);
		} else {
			holder = (ActionRowHolder) view.getTag();
		}

		// Type 12 comes only from a non-null CodedLabel, so this cast and the dereferences below
		// hold for every row getView sends here.
		final CodedLabel model = (CodedLabel) getItem(position);

		if (model.getCode() != 0) {
			if (holder.label != null) {
				if (model.getText() != null && !"".equals(model.getText().trim())) {
					holder.label.setText(fillState(model.getText()));
					holder.label.setContentDescription(model.getText());
				} else {
					// Blank or null text clears only the content description; the label's text is
					// not set in this case.
					holder.label.setContentDescription("");
				}

				holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.color_text));
				holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			}

			if (holder.secondaryButton != null) {
				// The code 0 branch makes this button INVISIBLE, and a recycled view may come from
				// such a row, so it is shown again here.
				holder.secondaryButton.setVisibility(View.VISIBLE);
				// The rank travels in the tag, and the listener reads it from the clicked view at
				// press time rather than from the captured model.
				holder.secondaryButton.setTag(model.getRank());

				Drawable drawableEnabled = DrawableUtils.createRoundedGradientDrawable(
						0,
						0,
						new int[] {
								DrawableUtils.getThemeColor(context),
								DrawableUtils.getThemeColor(context)
						},
						new int[] {
								1,
								DrawableUtils.getThemeColor(context),
								0,
								0
						},
						new float[] {
								8, 8,
								8, 8,
								8, 8,
								8, 8
						},
						true);

				DrawableUtils.setViewBackground(holder.secondaryButton, drawableEnabled);

				// A new listener is set on every bind and replaces the one from the item this view
				// showed before.
				holder.secondaryButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (callback != null) {
							if (view.getTag() != null
									&& view.getTag() instanceof Integer) {
								// String.valueOf of an Integer always gives digits, an optional
								// minus sign included, so any Integer tag reaches the callback.
								// Example: rank 3 sends action 2 with "3" and 3.
								String item = String.valueOf(view.getTag());

								if (!"".equals(item.trim()))
									callback.handleMoapItemSelection(2, item, (Integer) view.getTag());
							}
						}
					}
				});
			}

			if (holder.primaryButton != null) {
				holder.primaryButton.setText(ResourceHelper.getSafeString(context, StringIds.cover_letter_select_label));
				holder.primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
				// The rank becomes the string argument of action 1, while the int argument is
				// always 0.
				holder.primaryButton.setTag(model.getRank());

				Drawable drawableEnabled = DrawableUtils.createRoundedGradientDrawable(
						0,
						0,
						new int[] {
								DrawableUtils.getColorSafe(context, ColorRes.color_button_fill),
								DrawableUtils.getColorSafe(context, ColorRes.color_button_fill)
						},
						new int[] {
								1,
								DrawableUtils.getThemeColor(context),
								0,
								0
						},
						new float[] {
								8, 8,
								8, 8,
								8, 8,
								8, 8
						},
						true);

				DrawableUtils.setViewBackground(holder.primaryButton, drawableEnabled);

				holder.primaryButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (callback != null) {
							if (view.getTag() != null
									&& view.getTag() instanceof Integer) {
								String item = String.valueOf(view.getTag());

								if (!"".equals(item.trim()))
									callback.handleMoapItemSelection(1, item,  0);
							}
						}
					}
				});
			}
		} else {
			if (holder.label != null) {
				// The code 0 branch sets every label property itself, since a recycled view may
				// still hold another item's text, colour and size.
				holder.label.setText(ResourceHelper.getSafeString(context, StringIds.cover_letter_empty_label));
				holder.label.setContentDescription(ResourceHelper.getSafeString(context, StringIds.cover_letter_empty_label));
				holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.color_text));
				holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
			}
				
			if (holder.secondaryButton != null) {
				// INVISIBLE keeps the button's space so the label and primary button stay where
				// they are in both branches.
				holder.secondaryButton.setVisibility(View.INVISIBLE);
			}
			
			if (holder.primaryButton != null) {
				holder.primaryButton.setText(ResourceHelper.getSafeString(context, StringIds.create_cover_letter_label));
				holder.primaryButton.setContentDescription(ResourceHelper.getSafeString(context, StringIds.create_cover_letter_label));
				holder.primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
				
		        Drawable drawableDisabled = DrawableUtils.createRoundedGradientDrawable(
		        			0, 
		        			0, 
		        			new int[] {
		        					DrawableUtils.getColorSafe(context, ColorRes.color_button_fill),
		        					DrawableUtils.getColorSafe(context, ColorRes.color_button_fill)
		        			},
		        			new int[] { 
		        					1,
		        					DrawableUtils.getThemeColor(context), 
		        					0,
		        					0 
		        			}, 
		        			new float[] { 
		        					8, 8, 
		        					8, 8,
		        					8, 8,
		        					8, 8,
		        			},
		        			true);
		        
		        // This fill uses the same button fill and theme colour as the non-zero branch, so
		        // both states look alike and only the text differs.
		        DrawableUtils.setViewBackground(holder.primaryButton, drawableDisabled);
		        
				holder.primaryButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if (callback != null)
							callback.handleMoapItemSelection(0, "create_cover_letter", 0);
					}
				});
			}
		}
		
		return view;
	}
		
	/**
	 * Binds a LabeledItem as a cover letter detail row: a fixed caption, a bold label and detail
	 * text in the theme colour. A null or blank label or text leaves that view as the layout or a
	 * recycled row left it.
	 */
	private View coverLetterDetailRow(int position, View view, ViewGroup parent) {
		DebugLog.getInstance().logIfDetails("MAA", "getCoverLetterDetailRow --- START");
		final DetailRowHolder holder;
		
		if (view == null) {
			view = inflater.inflate(LayoutIds.row_detail, parent, false);
			holder = new DetailRowHolder();
			holder.label = (TextView) view.findViewById(ViewIds.detail_label);
			holder.detail = (TextView) view.findViewById(ViewIds.detail_text);
			holder.caption = (TextView) view.findViewById(ViewIds.detail_caption);
			view.setTag(holder);
		} else {
			holder = (DetailRowHolder) view.getTag();
		}
		
		// The caption comes from a string resource, not from the item, and is set on every bind.
		if (holder.caption != null)
			holder.caption.setText(ResourceHelper.getSafeString(context, StringIds.cover_letter_caption));
			
		
		if (items != null) {
			if (items.get(position) != null) {
				// Type 3 is returned only for a LabeledItem, so this cast holds for rows getView
				// sends here.
				LabeledItem model = (LabeledItem) items.get(position);
					
				if (model.getLabel() != null && !"".equals(model.getLabel().trim())) {
					if (holder.label != null) {
						holder.label.setContentDescription(model.getLabel());
						holder.label.setText(fillState(model.getLabel()));
						holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
					}
				}
				
				if (model.getText() != null && !"".equals(model.getText().trim())) {
					if (holder.detail != null) {
						holder.detail.setText(fillState(model.getText()));
						holder.detail.setTextColor(DrawableUtils.getThemeColor(context));
						holder.detail.setContentDescription(model.getText());
					}
				}
			}
		}
		
		return view;
	}
		
	/**
	 * Binds the cover letter editing row. No item data is written into the editor; only the
	 * current position is stored in its tag.
	 */
	private View coverLetterEditRow(int position, View view, ViewGroup parent) {
		DebugLog.getInstance().logIfDetails("MAA", "getCoverLetterEditRow --- START");
		final EditRowHolder holder;

		if (view == null) {
			view = inflater.inflate(LayoutIds.row_cover_letter_edit, parent, false);
			holder = new EditRowHolder();
			holder.editor = (EditText) view.findViewById(ViewIds.edit_text);
			view.setTag(holder);
		} else {
			holder = (EditRowHolder) view.getTag();
		}

		// A layout without edit_text returns the view without tagging anything.
		if (holder.editor == null)
			return view;

		holder.editor.setTag(position);
		
		return view;
	}
		
	/**
	 * Binds header rows for types 1 and 5, which getItemViewType returns for TitledItem and
	 * TextItem, so both classes share this layout. A null item or null text leaves the label as it
	 * was.
	 */
	private View headerRow(int position, View view, ViewGroup parent) {
		DebugLog.getInstance().logIfDetails("MAA", "getHeaderRow --- START");
		final RowHolder holder;

		if (view == null) {
			holder = new RowHolder();
			view = inflater.inflate(LayoutIds.row_header, parent, false);
			holder.label = (TextView) view.findViewById(ViewIds.header_text);
			view.setTag(holder);
		} else {
			holder = (RowHolder) view.getTag();
		}

		if (holder.label != null) {
			if (items != null) {
				if (items.get(position) != null) {
					if (items.get(position).getText() != null) {
						holder.label.setText(fillState(items.get(position).getText()));
						holder.label.setContentDescription(items.get(position).getText());

						// Linkify runs after setText because it scans the text already in the
						// TextView; Linkify.ALL makes web addresses, email addresses and phone
						// numbers in it clickable.
						Linkify.addLinks(holder.label, Linkify.ALL);
					}
				}
			}
		}
		
		return view;
	}
		
	/**
	 * Binds a DetailedItem question whose answer is typed. The required marker, the question text
	 * and the EditText's hint, keyboard and size all come from getDetail(); a null detail leaves
	 * everything but the marker untouched.
	 */
	private View inputRow(int position, View view, ViewGroup parent) {
		final InputRowHolder holder;
		
		if (view == null) {
			holder = new InputRowHolder();
			view = inflater.inflate(LayoutIds.row_input, parent, false);
			holder.requiredMarker = (TextView) view.findViewById(ViewIds.required_marker);
			holder.question = (TextView) view.findViewById(ViewIds.question_text);
			holder.input = (EditText) view.findViewById(ViewIds.input_field);
			view.setTag(holder);
		} else {
			holder = (InputRowHolder) view.getTag();
		}
		
		// Type 8 is returned only for a non-null DetailedItem, so the cast holds; getDetail() may
		// still be null and is checked before each use.
		final DetailedItem model = (DetailedItem) items.get(position);
		
		if (holder.requiredMarker != null) {
			// Both outcomes are set, so a recycled row from a required question does not keep its
			// marker.
			if (model.getDetail() != null && model.getDetail().isQuestionRequired())
				holder.requiredMarker.setVisibility(View.VISIBLE);
			else
				holder.requiredMarker.setVisibility(View.GONE);
		}
			
				
		if (model.getDetail() != null) {
			if (holder.question != null) {
				if (model.getDetail().getQuestion() != null) {
					holder.question.setText(fillState(model.getDetail().getQuestion()));
					holder.question.setContentDescription(model.getDetail().getQuestion());
					holder.question.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.color_text));
					holder.question.setVisibility(View.VISIBLE);
				} else {
					holder.question.setVisibility(View.GONE);
				}
			}
				
			if (holder.input != null) {
				// the field's level decides hint, keyboard and size of the input
				switch (model.getDetail().getResponseType()) {
					// default is written first, but Java matches cases by value, so 1, 3, 6, 7 and
					// 8 still reach their own branches; 0, 2, 4, 5 and any other response type
					// land here as plain wrapped text with setEms(0).
					default:
						holder.input.setHint("");
						holder.input.setInputType(InputType.TYPE_CLASS_TEXT);
						holder.input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						holder.input.setEms(0);
						
						break;
					case 1:
						holder.input.setHint(ResourceHelper.getSafeString(context, StringIds.hint_number));
						holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
						holder.input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						holder.input.setEms(10);
						
						break;
					case 3:
						holder.input.setHint(ResourceHelper.getSafeString(context, StringIds.hint_multiline));
						holder.input.setInputType(InputType.TYPE_CLASS_TEXT);
						// Type 3 fills the parent's width, and its height comes from
						// scaleDimension with 200 and the screen density from AppSettings.
						holder.input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
										DrawableUtils.scaleDimension(200, AppSettings.getInstance().getScreenDensity())));
						holder.input.setEms(0);
						
						break;
					case 6:
						holder.input.setHint(ResourceHelper.getSafeString(context, StringIds.hint_url));
						// TYPE_TEXT_VARIATION_URI is ORed onto the text class so the keyboard
						// suits a web address.
						holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
						holder.input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						holder.input.setEms(10);
						
						break;
					case 7:
						holder.input.setHint(ResourceHelper.getSafeString(context, StringIds.hint_phone));
						holder.input.setInputType(InputType.TYPE_CLASS_PHONE);
						holder.input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						holder.input.setEms(10);
						
						break;
					case 8:
						holder.input.setHint(ResourceHelper.getSafeString(context, StringIds.hint_name));
						holder.input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
						holder.input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						holder.input.setEms(10);
						
						break;
				}
			}
		}
		
		return view;
	}
		
	/**
	 * Binds a FlaggedDetail as a single-choice question: the required marker, the question, and a
	 * RadioGroup of its answers built in code and added to the row's root LinearLayout. Unlike
	 * inputRow, getDetail() must be non-null here, or the calls below throw NullPointerException.
	 */
	private View radioRow(int position, View view, ViewGroup parent) {
		final RadioRowHolder holder;
		
		if (view == null) {
			holder = new RadioRowHolder();
			view = inflater.inflate(LayoutIds.row_choice, parent, false);
			holder.requiredMarker = (TextView) view.findViewById(ViewIds.required_marker);
			holder.question = (TextView) view.findViewById(ViewIds.question_text);
			view.setTag(holder);
		} else {
			holder = (RadioRowHolder) view.getTag();
		}
		
		final FlaggedDetail model = (FlaggedDetail) items.get(position);
		
		if (model.getDetail().isQuestionRequired()) {
			if (holder.requiredMarker != null)
				holder.requiredMarker.setVisibility(View.VISIBLE);
		}
			
				
		if (holder.question != null) {
			holder.question.setVisibility(View.VISIBLE);
			// A null question is shown and described as an empty string instead of being hidden.
			holder.question.setText(fillState(model.getDetail().getQuestion() != null ? model.getDetail().getQuestion() : ""));
			holder.question.setContentDescription(model.getDetail().getQuestion() != null ? model.getDetail().getQuestion() : "");
			holder.question.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.color_text));
		}
		
		// the choices are added only once per item and row view
		if (holder.choices == null || holder.choices.getTag() != model) {
			// A recycled row first drops the choices of the item it showed before.
			if (holder.choices != null)
				((LinearLayout) view).removeView(holder.choices);
			// The group is tagged with the model itself, and the check above compares by
			// reference, so only the very same item object reuses an existing group.
			RadioGroup rg = new RadioGroup(context);
			rg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			rg.setTag(model);
				
			if (model.getDetail().getMultipleChoiceAnswers() != null) {
				if (model.getDetail().getMultipleChoiceAnswers().length > 0) {
					// Choices with null or blank text are skipped. Example: answers "Yes", "" and
					// "No" give two radio buttons.
					for (AnswerChoice answerChoice : model.getDetail().getMultipleChoiceAnswers()) {
						if (answerChoice != null) {
							if (answerChoice.getItem() != null 
									&& !"".equals(answerChoice.getItem().trim())) {
								RadioButton rb = new RadioButton(context);
								rb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
								rb.setText(fillState(answerChoice.getItem()));
								// Each button keeps its answer id in its tag, apart from the text
								// shown.
								rb.setTag(answerChoice.getId());
								rg.addView(rb);
							}
						}
					}
					
					// The group is attached, kept in the holder, and the model flagged only when
					// the root view has the choice_container id; otherwise holder.choices is not
					// updated.
					if (view.getId() == ViewIds.choice_container) {
						((LinearLayout) view).addView(rg);
						holder.choices = rg;
						model.setFlagged(true);
					}
				}
			}
		}
		
		return view;
	}
		
	private View resumeActionRow(int position, View view, ViewGroup parent) {
		DebugLog.getInstance().logIfDetails("MAA", "getResumeActionRow --- START");
		final ActionRowHolder holder;
		
		if (view == null) {
			holder = new ActionRowHolder();
			view = inflater.inflate(LayoutIds.row_action, parent, false);
			holder.primaryButton = (TextView) view.findViewById(ViewIds.action_primary);
			holder.label = (TextView) view.findViewById(ViewIds.action_label);
			holder.secondaryButton = (TextView) view.findViewById(ViewIds.action_secondary);

			view.setTag(holder);
		} else {
			holder = (ActionRowHolder) view.getTag();
		}
		
		// Type 14 is returned only for a non-null SizedItem, so this cast holds here.
		final SizedItem model = (SizedItem) getItem(position);
		
		// A null text leaves the label as it was, including its colour and size.
		if (holder.label != null
				&& model.getText() != null) {
			holder.label.setContentDescription(model.getText());
			holder.label.setText(fillState(model.getText()));

			holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.color_text));
			holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		}
		
		if (holder.secondaryButton != null) {
			// Both buttons carry model.getWidth() in their tag, sent as text and as the int
			// argument.
			holder.secondaryButton.setTag(model.getWidth());

			// Status 0 is a read-only list: the secondary button is hidden and the primary button
			// views the resume (action 7). Any other status shows the button that selects the
			// resume (action 5) and a primary button that views it (action 6).
			if (model.getHeight() == 0) {
				holder.secondaryButton.setVisibility(View.GONE);
			} else {
				// Made visible again because a recycled view may come from a status 0 row.
				holder.secondaryButton.setVisibility(View.VISIBLE);
				holder.secondaryButton.setText(ResourceHelper.getSafeString(context, StringIds.resume_option_label));
				holder.secondaryButton.setContentDescription(ResourceHelper.getSafeString(context, StringIds.resume_option_label));
				holder.secondaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

				Drawable drawable  = DrawableUtils.createRoundedGradientDrawable(
						0,
						0,
						new int[] {
								DrawableUtils.getThemeColor(context),
								DrawableUtils.getThemeColor(context)
						},
						new int[] {
								1,
								DrawableUtils.getThemeColor(context),
								0,
								0
						},
						new float[] {
								8, 8,
								8, 8,
								8, 8,
								8, 8
						},
						true);

				DrawableUtils.setViewBackground(holder.secondaryButton, drawable);

				holder.secondaryButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (callback != null
								&& view.getTag() != null
								&& view.getTag() instanceof Integer) {
							callback.handleMoapItemSelection(5, String.valueOf(view.getTag()), (Integer) view.getTag());
						}
					}
				});
			}
		}
			
			
		if (holder.primaryButton != null) {
			// The width in the tag becomes both the string and the int argument of actions 6 and
			// 7.
			holder.primaryButton.setTag(model.getWidth());

			if (model.getHeight() == 0) {
				// Status 0 shows resume_select_label on the primary button; any other status shows
				// resume_selected_label.
				holder.primaryButton.setText(ResourceHelper.getSafeString(context, StringIds.resume_select_label));
				holder.primaryButton.setContentDescription(ResourceHelper.getSafeString(context, StringIds.resume_select_label));
				holder.primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

				Drawable drawable = DrawableUtils.createRoundedGradientDrawable(
						0,
						0,
						new int[] {
								DrawableUtils.getColorSafe(context, ColorRes.color_button_fill),
								DrawableUtils.getColorSafe(context, ColorRes.color_button_fill)
						},
						new int[] {
								1,
								DrawableUtils.getThemeColor(context),
								0,
								0
						},
						new float[] {
								8, 8,
								8, 8,
								8, 8,
								8, 8
						},
						true);

				DrawableUtils.setViewBackground(holder.primaryButton, drawable);

				// A non-zero button colour from AppSettings takes precedence over the
				// color_enabled resource.
				if (AppSettings.getInstance().getButtonColor() != 0)
					holder.primaryButton.setBackgroundColor(AppSettings.getInstance().getButtonColor());
				else
					holder.primaryButton.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.color_enabled));

				holder.primaryButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if (callback != null) {
							if (view.getTag() != null
									&& view.getTag() instanceof Integer) {
								String item = String.valueOf(view.getTag());
	
								if (!"".equals(item.trim()))
									callback.handleMoapItemSelection(7, item,  (Integer) view.getTag());
							}
						}
					}
				});
			} else {
				holder.primaryButton.setVisibility(View.VISIBLE);
				// Any status other than 0 gives the primary button the applied colour, the same
				// colour applyMethodRow uses for reviewed methods.
				holder.primaryButton.setBackgroundColor(DrawableUtils.getColorSafe(context, ColorRes.color_applied));
				holder.primaryButton.setText(ResourceHelper.getSafeString(context, StringIds.resume_selected_label));
				holder.primaryButton.setContentDescription(ResourceHelper.getSafeString(context, StringIds.resume_selected_label));
				holder.primaryButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

				Drawable drawable = DrawableUtils.createRoundedGradientDrawable(
						0,
						0,
						new int[] {
								DrawableUtils.getColorSafe(context, ColorRes.color_button_fill),
								DrawableUtils.getColorSafe(context, ColorRes.color_button_fill)
						},
						new int[] {
								1,
								DrawableUtils.getThemeColor(context),
								0,
								0
						},
						new float[] {
								8, 8,
								8, 8,
								8, 8,
								8, 8
						},
						true);

				DrawableUtils.setViewBackground(holder.primaryButton, drawable);

				holder.primaryButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if (callback != null) {
							if (view.getTag() != null
									&& view.getTag() instanceof Integer) {
								String item = String.valueOf(view.getTag());
	
								if (!"".equals(item.trim()))
									callback.handleMoapItemSelection(6, item,  (Integer) view.getTag());
							}
						}
					}
				});
			}
		}
		
		return view;
	}
		
	/**
	 * Binds a NamedItem as a resume detail row, like coverLetterDetailRow but with the resume
	 * caption. The label check here does not trim, so a label of only spaces is still written,
	 * while blank detail text is skipped.
	 */
	private View resumeDetailRow(int position, View view, ViewGroup parent) {
		DebugLog.getInstance().logIfDetails("MAA", "getResumeDetailRow --- START");
		final DetailRowHolder holder;
		
		if (view == null) {
			view = inflater.inflate(LayoutIds.row_detail, parent, false);
			holder = new DetailRowHolder();
			holder.label = (TextView) view.findViewById(ViewIds.detail_label);
			holder.detail = (TextView) view.findViewById(ViewIds.detail_text);
			holder.caption = (TextView) view.findViewById(ViewIds.detail_caption);
			view.setTag(holder);
		} else {
			holder = (DetailRowHolder) view.getTag();
		}
		
		if (holder.caption != null) {
			String label = ResourceHelper.getSafeString(context, StringIds.resume_caption);
			holder.caption.setText(label);
		}
			
		
		if (items != null) {
			if (items.get(position) != null) {
				NamedItem model = (NamedItem) items.get(position);
					
				if (model.getLabel() != null && !"".equals(model.getLabel())) {
					if (holder.label != null) {
						holder.label.setText(fillState(model.getLabel()));
						holder.label.setContentDescription(model.getLabel());
						holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
					}
				}
				
				if (model.getText() != null && !"".equals(model.getText().trim())) {
					if (holder.detail != null) {
						holder.detail.setText(fillState(model.getText()));
						holder.detail.setTextColor(DrawableUtils.getThemeColor(context));
						holder.detail.setContentDescription(model.getText());
					}
				}
			}
		}
		
		return view;
	}
		
	/**
	 * Binds the resume editing row, reached through view type 6. Only the position is stored in
	 * the editor's tag, and nothing from the item is shown.
	 */
	private View resumeEditRow(int position, View view, ViewGroup parent) {
		DebugLog.getInstance().logIfDetails("MAA", "getResumeEditRow --- START");
		final EditRowHolder holder;
		
		if (view == null) {
			view = inflater.inflate(LayoutIds.row_resume_edit, parent, false);
			holder = new EditRowHolder();
			holder.editor = (EditText) view.findViewById(ViewIds.edit_text);
			view.setTag(holder);
		} else {
			holder = (EditRowHolder) view.getTag();
		}
		
		if (holder.editor != null) {
			holder.editor.setTag(position);
		}
		
		return view;
	}
		
	/**
	 * Binds a ToggleItem as the submit button. isEnabled() chooses only the colour; the button
	 * itself is enabled on every bind. Pressing it disables the button and then sends action 8
	 * with the fixed "<MOAP_SUBMIT>" string.
	 */
	private View submitRow(int the_position, View the_view, ViewGroup the_parent) {
		DebugLog.getInstance().logIfDetails("MAA", "getSubmitDataRow --- START");
		final SubmitRowHolder holder;
		
		if (the_view == null) {
			holder = new SubmitRowHolder();
			the_view = inflater.inflate(LayoutIds.row_submit, the_parent, false);
			holder.submitButton = (Button) the_view.findViewById(ViewIds.submit_button);
			the_view.setTag(holder);
		} else {
			holder = (SubmitRowHolder) the_view.getTag();
		}
			
			
		if (holder.submitButton != null) {
			// Type 7 comes only from a ToggleItem, so this test passes for every row getView sends
			// here.
			if (items.get(the_position) instanceof ToggleItem) {
				final ToggleItem model = (ToggleItem) items.get(the_position);
				
				// Example: isEnabled() false gives color_disabled, which fills both the plain
				// background and the rounded drawable set below.
				int color = model.isEnabled() 
						? DrawableUtils.getColorSafe(context, ColorRes.color_enabled) 
							: DrawableUtils.getColorSafe(context, ColorRes.color_disabled);
					
				holder.submitButton.setBackgroundColor(color);
				
				Drawable drawableEnabled = DrawableUtils.createRoundedGradientDrawable(
			        			0, 
			        			0, 
			        			new int[] { 
			        					color,
			        					color 
			        			},
			        			new int[] { 
			        					1,
			        					color, 
			        					0,
			        					0 
			        			}, 
			        			new float[] { 
			        					8, 8, 
			        					8, 8,
			        					8, 8,
			        					8, 8,
			        			},
			        			true);
				
				DrawableUtils.setViewBackground(holder.submitButton, drawableEnabled);
				
				// Turned on again on every bind, so a button disabled by an earlier press becomes
				// clickable once the list redraws this row.
				holder.submitButton.setEnabled(true);
				holder.submitButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						if (callback != null) {
							// The button is disabled before the callback runs, so a second tap on
							// the same view cannot send action 8 again until the row is bound
							// again.
							if (view != null)
								view.setEnabled(false);
							
							callback.handleMoapItemSelection(8, "<MOAP_SUBMIT>",  0);
						}
					}
				});
			}
			
			holder.submitButton.setVisibility(View.VISIBLE);
		}
		
		return the_view;
	}
		
	/**
	 * Binds a StatusItem as an agreement row: a text label and a checkbox that shows isActive()
	 * and reports each change as action 10 with "true" or "false" and the item's getCount() as the
	 * int.
	 */
	private View checkRow(int position, View view, ViewGroup parent) {
		final CheckRowHolder holder;
		
		if (view == null) {
			holder = new CheckRowHolder();
			view = inflater.inflate(LayoutIds.row_agreement, parent, false);
			holder.label = (TextView) view.findViewById(ViewIds.agreement_text);
			holder.checkBox = (CheckBox) view.findViewById(ViewIds.agreement_check);
			view.setTag(holder);
		} else {
			holder = (CheckRowHolder) view.getTag();
		}
		
		final StatusItem model = (StatusItem) items.get(position);
		
		if (holder.label != null) {
			holder.label.setText(fillState(model.getText() != null ? model.getText() : ""));
			holder.label.setContentDescription(model.getText() != null ? model.getText() : "");
		}
			
			
		if (holder.checkBox != null) {
			// The count is read back from the tag in the listener, so it reflects the item last
			// bound to this checkbox.
			holder.checkBox.setTag(model.getCount());
			// The previous item's listener is dropped first, so showing this item's state reports
			// nothing.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(model.isActive());
			
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (buttonView.getTag() != null
							&& buttonView.getTag() instanceof Integer
							&& callback != null) {
								// Example: checking the box of an item whose count is 4 sends
								// action 10 with "true" and 4.
								String item = isChecked ? "true" : "false";
								
								callback.handleMoapItemSelection(10, item,  (Integer) buttonView.getTag());
						}
				}
			});
		}
		
		return view;
	}
		
	/**
	 * Binds an EmptyDetail question answered through links: the required marker, the question and
	 * up to three link views. The optional link is hidden for response type 2 and shown for every
	 * other type.
	 */
	private View linkRow(int position, View view, ViewGroup parent) {
		final LinkRowHolder holder;
		
		if (view == null) {
			holder = new LinkRowHolder();
			view = inflater.inflate(LayoutIds.row_link, parent, false);
			holder.requiredMarker = (TextView) view.findViewById(ViewIds.required_marker);
			holder.question = (TextView) view.findViewById(ViewIds.question_text);
			holder.primaryLink = (TextView) view.findViewById(ViewIds.link_primary);
			holder.secondaryLink = (TextView) view.findViewById(ViewIds.link_secondary);
			holder.optionalLink = (TextView) view.findViewById(ViewIds.link_optional);
			view.setTag(holder);
		} else {
			holder = (LinkRowHolder) view.getTag();
		}
		
		// Type 9 is returned only for an EmptyDetail, so this cast holds; getDetail() must be
		// non-null for the calls below.
		final DetailedItem model = (EmptyDetail) items.get(position);
		
		if (model.getDetail().isQuestionRequired()) {
			if (holder.requiredMarker != null)
				holder.requiredMarker.setVisibility(View.VISIBLE); 
		}
			
				
		if (holder.question != null) {
			holder.question.setVisibility(View.VISIBLE);
			holder.question.setText(fillState(model.getDetail().getQuestion() != null ? model.getDetail().getQuestion() : ""));
			holder.question.setContentDescription(model.getDetail().getQuestion() != null ? model.getDetail().getQuestion() : "");
			holder.question.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.color_text));
		}
		
		if (holder.primaryLink != null) {
			holder.primaryLink.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				}
			});
		}
			
			
		
		if (holder.secondaryLink != null) {
			holder.secondaryLink.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				}
			});
		}
		
		if (holder.optionalLink != null) {
			// Both outcomes set visibility, so a recycled row from a type 2 question shows the
			// optional link again.
			if (model.getDetail().getResponseType() == 2) {
				holder.optionalLink.setVisibility(View.GONE);
			} else {
				holder.optionalLink.setVisibility(View.VISIBLE);
				holder.optionalLink.setOnClickListener(new View.OnClickListener() {
						
					@Override
					public void onClick(View view) {
					}
				});
			}
		}
		
		return view;
	}
	
	/**
	 * Returns "" for null and otherwise replaces every literal "%STATE%". Example: with stateLabel
	 * "Texas", "Residents of %STATE% only" becomes "Residents of Texas only".
	 */
	private String fillState(String the_text) {
		return the_text == null ? "" : the_text.replace("%STATE%", stateLabel);
	}
	
	/**
	 * Empties the shared list in place; nothing here calls notifyDataSetChanged, so the list view
	 * shows the change only when that is called.
	 */
	public void clearItems() {
		if (items != null)
			items.clear();
	}
	
	/**
	 * Holder for the action row layout used by both coverLetterActionRow and resumeActionRow;
	 * which buttons show depends on the item.
	 */
	private static class ActionRowHolder {
		TextView label;
		TextView secondaryButton;
		TextView primaryButton;
	}
	
	/**
	 * Holder for agreement rows, kept in the row view's tag by checkRow.
	 */
	private class CheckRowHolder {
		CheckBox checkBox;
		TextView label;
	}
	
	/**
	 * Adds the detail and caption views to the inherited label; shared by the cover letter and
	 * resume detail rows.
	 */
	private class DetailRowHolder 
		extends RowHolder
	{
		TextView detail;
		TextView caption;
	}
	
	/**
	 * Holder for both editing rows; each fills only the editor field.
	 */
	private class EditRowHolder
		extends RowHolder
    {
		EditText editor;
    }
	
	/**
	 * Extends RowHolder so the method title uses the inherited label field.
	 */
	private class ApplyRowHolder
		extends RowHolder
    {
		TextView description;
		ImageView icon;
		ImageView checkMark;
    }
	
	/**
	 * Holder for typed-answer question rows used by inputRow.
	 */
	private class InputRowHolder {
		TextView requiredMarker;
		TextView question;
		EditText input;
	}
	
	/**
	 * Holder for link question rows; each of its five views may be null if the layout lacks it,
	 * and linkRow checks each one.
	 */
	private class LinkRowHolder {
		TextView requiredMarker;
		TextView question;
		TextView primaryLink;
		TextView secondaryLink;
		TextView optionalLink;
	}
	
	/**
	 * choices is the RadioGroup now attached to the row, null until radioRow first adds one.
	 */
	private class RadioRowHolder {
		TextView requiredMarker;
		TextView question;
		RadioGroup choices;
	}
	
	/**
	 * Base holder with only a label, used directly by header and blank rows.
	 */
	private class RowHolder {
		TextView label;
	}
	
	/**
	 * Holder for the submit row, which has only the button.
	 */
	private class SubmitRowHolder {
		Button submitButton;
	}
	
	/**
	 * Dispatches on the view type. The recycled view passed in always comes from the same type,
	 * which is why each row method can cast the tag to its own holder class.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		switch(getItemViewType(position)) {
			case 1:
				return headerRow(position, view, parent);
			case 2:
				return applyMethodRow(position, view, parent);
			case 3:
				return coverLetterDetailRow(position, view, parent);
			case 4:
				return resumeDetailRow(position, view, parent);
			case 5:
				return headerRow(position, view, parent);
			case 6:
				return resumeEditRow(position, view, parent);
			case 7:
				return submitRow(position, view, parent);
			case 8:
				return inputRow(position, view, parent);
			case 9:
				return linkRow(position, view, parent);
			case 10:
				return radioRow(position, view, parent);
			case 11:
				return checkRow(position, view, parent);
			case 12:
				return coverLetterActionRow(position, view, parent);
			case 13:
				return coverLetterEditRow(position, view, parent);
			case 14:
				return resumeActionRow(position, view, parent);
			default:
				return blankRow(position, view, parent);
		}
	}
	
	@Override
	public int getCount() {
		// Precondition: items must be non-null here, although several row methods still test it
		// for null.
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}
	
	/**
	 * The first matching instanceof decides the type, so the order of these checks is part of the
	 * contract: EmptyDetail and FlaggedDetail are tested before their superclass DetailedItem, so
	 * each keeps its own row type. A null item falls
	 * through to 0, which getView draws as a blank row. Every value returned here must stay below
	 * getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		// Each test calls getItem again; it is a plain list lookup, so the repeats cost only
		// indexing, and a null item fails every test and reaches 0.
		if (getItem(position) != null) {
			if (getItem(position) instanceof TitledItem)
				return 1;
		}
		
		if (getItem(position) != null) {
			if (getItem(position) instanceof ApplicationMethod)
				return 2;
		}
		
		if (getItem(position) != null) {
			if (getItem(position) instanceof LabeledItem)
				return 3;
		}
		
		if (getItem(position) != null) {
			if (getItem(position) instanceof NamedItem)
				return 4;
		}
		
		if (getItem(position) != null) {
			if (getItem(position) instanceof TextItem)
				return 5;
		}
		
		if (getItem(position) != null)
			getItem(position);
		
		if (getItem(position) != null) {
			if (getItem(position) instanceof ToggleItem)
				return 7;
		}
		
		if (getItem(position) != null) {
			if (getItem(position) instanceof EmptyDetail)
				return 9;
		}
		
		if (getItem(position) != null) {
			if (getItem(position) instanceof FlaggedDetail)
				return 10;
		}
		
		if (getItem(position) != null) {
			if (getItem(position) instanceof DetailedItem)
				return 8;
		}
		
		if (getItem(position) != null) {
			if (getItem(position) instanceof StatusItem)
				return 11;
		}
		
		if (getItem(position) != null) {
			if (getItem(position) instanceof CodedLabel)
				return 12;
		}
		
		if (getItem(position) != null)
			getItem(position);
					
		// SizedItem is tested last, so a class that also matches any earlier test takes that
		// earlier type.
		if (getItem(position) != null) {
			if (getItem(position) instanceof SizedItem)
				return 14;
		}
		
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView keeps a separate pool of recycled views for each of the 15 types, 0 through 14,
		// so a view inflated for one layout is only handed back for the same type.
		return 15;
	}
	
	public ArrayList<TextBase> getItems() {
		// Returns the live list, not a copy; changes made through it appear after
		// notifyDataSetChanged.
		return items;
	}
}

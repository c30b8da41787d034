package app.form.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.ResourceHelper;
import app.dialog.SingleLineFilter;
import app.form.item.FluencyField;
import app.ui.validation.FieldWatcher;
import app.ui.validation.ItemActionListener;
import app.webview.HtmlUtils;

/**
 * `FluencyField` 리스트를 항목 타입별 행(Row)으로 보여주는 어댑터 클래스입니다.<br>
 * 각 행의 UI 타입에 따라 레이아웃을 설정하고,
 * 버튼 클릭은 리스너로 전달하며 입력된 텍스트는 `savedTexts`에 저장합니다.
 */
public class RecordAdapter extends BaseAdapter {
	
	/**
	 * 이 어댑터를 사용하는 `Context` 객체입니다.<br>
	 * 테마 색상과 문자열 리소스를 얻는 데 사용됩니다.
	 */
	private Context context;
	
	/**
	 * 각 행을 inflate 할 때 사용하는 `LayoutInflater` 객체입니다.<br>
	 * 생성자에서 시스템 서비스로부터 가져오고, 모든 뷰 생성에 재사용됩니다.
	 */
	private LayoutInflater inflater;
	
	/**
	 * 화면에 보여줄 `FluencyField` 리스트입니다.<br>
	 * 생성자에서 전달되며, 뷰 생성과 데이터 바인딩에 사용됩니다.
	 */
	private ArrayList<FluencyField> items;
	
	/**
	 * 사용자가 버튼을 눌렀을 때 호출되는 `ItemActionListener` 객체입니다.<br>
	 * null이면 버튼 클릭이 전달되지 않습니다.
	 */
	private ItemActionListener clickListener;
	
	/**
	 * 사용자가 입력한 텍스트를 임시로 저장하는 `SparseArray<String>` 객체입니다.<br>
	 * 항목 타입을 키로 사용하며, null이면 저장 기능이 작동하지 않습니다.
	 */
	private SparseArray<String> savedTexts;
	
	/**
	 * `RecordAdapter` 객체를 생성합니다.<br>
	 * {@code RecordAdapter adapter = new RecordAdapter(this, items, actionListener, savedTexts);}
	 * @param context 이 어댑터를 사용하는 {@link Context} 객체
	 * @param items 어댑터에 설정할 {@link FluencyField} 객체들의 {@link ArrayList}
	 * @param clickListener 버튼 이벤트를 수신할 리스너, nullable입니다.
	 * @param savedTexts 입력 텍스트를 저장하는 {@link SparseArray}, nullable입니다.
	 */
	public RecordAdapter(Context context, ArrayList<FluencyField> items, ItemActionListener clickListener, SparseArray<String> savedTexts)
	{
		// 컨텍스트 객체를 설정합니다.
		this.context = context;
		
		// 레이아웃 형태 객체를 얻습니다.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// 아이템 이벤트를 수신할 리스너를 설정합니다.
		this.clickListener = clickListener;
		
		// 행 목록을 설정합니다.
		this.items = items;
		
		// 사용자가 입력한 값을 저장하는 객체를 설정합니다.
		this.savedTexts = savedTexts;
	}
	
	/**
	 * 인덱스를 담는 자식 뷰를 만듭니다.<br>
	 * 인덱스 텍스트는 보이지 않도록 설정됩니다.
	 * @param position 현재 아이템의 인덱스입니다.
	 * @param convertView 재사용할 기존 뷰입니다. null이면 새로운 뷰가 생성됩니다.
	 * @param parent 이 뷰가 부착될 부모 뷰그룹입니다.
	 * @return 생성된 인덱스 뷰를 반환합니다.
	 */
	private View bindIndexRow(int position, View convertView, ViewGroup parent)
	{
		// 뷰 홀더를 초기화합니다.
		EditHolder holder;
		
		// 재사용할 수 있는 기존 항목이 없을 경우 새 뷰를 만듭니다.
		if (convertView == null) {
			// 인덱스를 보여주는 레이아웃을 만듭니다.
			convertView = inflater.inflate(LayoutIds.row_index, parent, false);
			
			// 새로운 EditHolder 객체를 생성합니다.
			holder = new EditHolder();
			
			// View 항목에 대응하는 뷰 객체를 초기화합니다.
			holder.labelView = (TextView) convertView.findViewById(ViewIds.index_text);
			
			// Holder를 View의 태그로 설정합니다.
			convertView.setTag(holder);
		}else {
			// 뷰를 재사용할 수 있는 경우 기존의 홀더를 사용합니다.
			holder = (EditHolder) convertView.getTag();
		}
		
		// 라벨 뷰가 존재하면 인덱스를 설정합니다.
		if (holder.labelView != null) {
			// 아이템 인덱스를 텍스트로 설정합니다.
			holder.labelView.setText(String.valueOf(position));
			
			// 항목을 보이지 않도록 설정합니다.
			holder.labelView.setVisibility(View.INVISIBLE);
			
			// 텍스트 색상을 설정합니다.
			holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.label_text));
		}
		
		// 힌트 뷰가 존재하면 기존 텍스트를 모두 제거합니다.
		if (holder.hintView != null) {
			// 텍스트를 빈 문자열로 설정합니다.
			holder.hintView.setText("");
			
			// 항목을 보이지 않도록 설정합니다.
			holder.hintView.setVisibility(View.GONE);
		}
		
		// 에디터 뷰가 존재하면 기존 텍스트를 모두 제거합니다.
		if (holder.editor != null) {
			// 텍스트를 빈 문자열로 설정합니다.
			holder.editor.setText("");
			
			// 항목을 보이지 않도록 설정합니다.
			holder.editor.setVisibility(View.GONE);
		}
		
		// 오버레이 뷰가 존재하면 항목을 보이도록 설정합니다.
		if (convertView.findViewById(ViewIds.row_overlay) != null) {
			// The index text is set but kept INVISIBLE, which hides it while keeping its layout
			// space. The overlay is looked up on every bind rather than kept in the holder, and
			// layouts without it skip this step.
			convertView.findViewById(ViewIds.row_overlay).setVisibility(View.VISIBLE);
		}
		
		// 변환된 항목을 반환합니다.
		return convertView;
	}
	
	/**
	 * 라벨과 값을 보여주는 첫 번째 자식 뷰를 만듭니다.<br>
	 * {@link FluencyField}의 필드 이름과 값, 힌트를 표시합니다.
	 * @param position 현재 아이템의 인덱스입니다.
	 * @param convertView 재사용할 기존 뷰입니다. null이면 새로운 뷰가 생성됩니다.
	 * @param parent 이 뷰가 부착될 부모 뷰그룹입니다.
	 * @return 생성된 뷰를 반환합니다.
	 */
	private View bindHintRowA(int position, View convertView, ViewGroup parent)
	{
		// 뷰 홀더를 초기화합니다.
		EditHolder holder;
		
		// 재사용할 수 있는 기존 항목이 없을 경우 새 뷰를 만듭니다.
		if (convertView == null) {
			// 라벨과 값을 보여주는 레이아웃을 만듭니다.
			convertView = inflater.inflate(LayoutIds.row_hint, parent, false);
			
			// 새로운 EditHolder 객체를 생성합니다.
			holder = new EditHolder();
			
			// View 항목에 대응하는 뷰 객체를 초기화합니다.
			holder.labelView = (TextView) convertView.findViewById(ViewIds.title);
			// hintView shows the item's value. A null or empty value is set as "", which lets the
			// hint text show instead.
			holder.hintView = (TextView) convertView.findViewById(ViewIds.hint_text);
			
			// Holder를 View의 태그로 설정합니다.
			convertView.setTag(holder);
		}else {
			// 뷰를 재사용할 수 있는 경우 기존의 홀더를 사용합니다.
			holder = (EditHolder) convertView.getTag();
		}
		
		// 라벨 뷰가 존재하면 필드 이름을 표시합니다.
		if (holder.labelView != null) {
			// 텍스트 색상을 설정합니다.
			holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.label_text));
			
			// 필드 객체에서 필드 이름을 얻습니다.
			holder.labelView.setText(HtmlUtils.toSpanned(FluencyField.buildLabel(context, items.get(position).getType(), items.get(position).getLabelKey())));
			
			// 항목을 보이도록 설정합니다.
			holder.labelView.setVisibility(View.VISIBLE);
		}
		
		// 힌트 뷰가 존재하면 힌트와 값을 표시합니다.
		if (holder.hintView != null) {
			// 힌트를 설정합니다.
			holder.hintView.setHint(items.get(position).getHint(context));
			
			// 값을 설정합니다.
			holder.hintView.setText(
					(items.get(position).getValue() == null || "".equals(items.get(position).getValue())) ?
							// 값이 비어 있으면 빈 문자열을 사용합니다.
							"" :
							// 설정된 값을 출력합니다.
							(items.get(position).getValue()));
			
			// 항목을 보이도록 설정합니다.
			holder.hintView.setVisibility(View.VISIBLE);
		}
		
		// 에디터 뷰가 존재하면 기존 텍스트를 모두 제거합니다.
		if (holder.editor != null) {
			// 텍스트를 빈 문자열로 설정합니다.
			holder.editor.setText("");
			
			// 항목을 보이지 않도록 설정합니다.
			holder.editor.setVisibility(View.GONE);
		}
		
		// 오버레이 뷰가 존재하면 항목을 보이도록 설정합니다.
		if (convertView.findViewById(ViewIds.row_overlay) != null) {
			convertView.findViewById(ViewIds.row_overlay).setVisibility(View.VISIBLE);
		}
		
		// 변환된 항목을 반환합니다.
		return convertView;
	}
	
	/**
	 * 라벨과 값을 보여주는 두 번째 자식 뷰를 만듭니다.<br>
	 * {@link FluencyField}의 필드 이름과 값, 힌트를 표시합니다.
	 * @param position 현재 아이템의 인덱스입니다.
	 * @param convertView 재사용할 기존 뷰입니다. null이면 새로운 뷰가 생성됩니다.
	 * @param parent 이 뷰가 부착될 부모 뷰그룹입니다.
	 * @return 생성된 뷰를 반환합니다.
	 */
	private View bindHintRowB(int position, View convertView, ViewGroup parent)
	{
		// 뷰 홀더를 초기화합니다.
		EditHolder holder;
		
		// 재사용할 수 있는 기존 항목이 없을 경우 새 뷰를 만듭니다.
		if (convertView == null) {
			// 라벨과 값을 보여주는 레이아웃을 만듭니다.
			convertView = inflater.inflate(LayoutIds.row_hint, parent, false);
			
			// 새로운 EditHolder 객체를 생성합니다.
			holder = new EditHolder();
			
			// View 항목에 대응하는 뷰 객체를 초기화합니다.
			holder.labelView = (TextView) convertView.findViewById(ViewIds.title);
			// Same binding as bindHintRowA, but under type 3, which has its own recycler pool.
			holder.hintView = (TextView) convertView.findViewById(ViewIds.hint_text);
			
			// Holder를 View의 태그로 설정합니다.
			convertView.setTag(holder);
		}else {
			// 뷰를 재사용할 수 있는 경우 기존의 홀더를 사용합니다.
			holder = (EditHolder) convertView.getTag();
		}
		
		// 라벨 뷰가 존재하면 필드 이름을 표시합니다.
		if (holder.labelView != null) {
			// 텍스트 색상을 설정합니다.
			holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.label_text));
			
			// 필드 객체에서 필드 이름을 얻습니다.
			holder.labelView.setText(HtmlUtils.toSpanned(FluencyField.buildLabel(context, items.get(position).getType(), items.get(position).getLabelKey())));
			
			// 항목을 보이도록 설정합니다.
			holder.labelView.setVisibility(View.VISIBLE);
		}
		
		// 힌트 뷰가 존재하면 힌트와 값을 표시합니다.
		if (holder.hintView != null) {
			// 힌트를 설정합니다.
			holder.hintView.setHint(items.get(position).getHint(context));
			
			// 값을 설정합니다.
			holder.hintView.setText(
					(items.get(position).getValue() == null || "".equals(items.get(position).getValue())) ?
							// 값이 비어 있으면 빈 문자열을 사용합니다.
							"" :
							// 설정된 값을 출력합니다.
							(items.get(position).getValue()));
			
			// 항목을 보이도록 설정합니다.
			holder.hintView.setVisibility(View.VISIBLE);
		}
		
		// 에디터 뷰가 존재하면 기존 텍스트를 모두 제거합니다.
		if (holder.editor != null) {
			// 텍스트를 빈 문자열로 설정합니다.
			holder.editor.setText("");
			
			// 항목을 보이지 않도록 설정합니다.
			holder.editor.setVisibility(View.GONE);
		}
		
		// 오버레이 뷰가 존재하면 항목을 보이도록 설정합니다.
		if (convertView.findViewById(ViewIds.row_overlay) != null) {
			convertView.findViewById(ViewIds.row_overlay).setVisibility(View.VISIBLE);
		}
		
		// 변환된 항목을 반환합니다.
		return convertView;
	}
	
	/**
	 * 라벨과 값을 보여주는 세 번째 자식 뷰를 만듭니다.<br>
	 * {@link FluencyField}의 필드 이름과 값, 힌트를 표시합니다.
	 * @param position 현재 아이템의 인덱스입니다.
	 * @param convertView 재사용할 기존 뷰입니다. null이면 새로운 뷰가 생성됩니다.
	 * @param parent 이 뷰가 부착될 부모 뷰그룹입니다.
	 * @return 생성된 뷰를 반환합니다.
	 */
	private View bindHintRowC(int position, View convertView, ViewGroup parent)
	{
		// 뷰 홀더를 초기화합니다.
		EditHolder holder;
		
		// 재사용할 수 있는 기존 항목이 없을 경우 새 뷰를 만듭니다.
		if (convertView == null) {
			// 라벨과 값을 보여주는 레이아웃을 만듭니다.
			convertView = inflater.inflate(LayoutIds.row_hint, parent, false);
			
			// 새로운 EditHolder 객체를 생성합니다.
			holder = new EditHolder();
			
			// View 항목에 대응하는 뷰 객체를 초기화합니다.
			holder.labelView = (TextView) convertView.findViewById(ViewIds.title);
			// Same binding as bindHintRowA, but under type 6.
			holder.hintView = (TextView) convertView.findViewById(ViewIds.hint_text);
			
			// Holder를 View의 태그로 설정합니다.
			convertView.setTag(holder);
		}else {
			// 뷰를 재사용할 수 있는 경우 기존의 홀더를 사용합니다.
			holder = (EditHolder) convertView.getTag();
		}
		
		// 라벨 뷰가 존재하면 필드 이름을 표시합니다.
		if (holder.labelView != null) {
			// 텍스트 색상을 설정합니다.
			holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.label_text));
			
			// 필드 객체에서 필드 이름을 얻습니다.
			holder.labelView.setText(HtmlUtils.toSpanned(FluencyField.buildLabel(context, items.get(position).getType(), items.get(position).getLabelKey())));
			
			// 항목을 보이도록 설정합니다.
			holder.labelView.setVisibility(View.VISIBLE);
		}
		
		// 힌트 뷰가 존재하면 힌트와 값을 표시합니다.
		if (holder.hintView != null) {
			// 힌트를 설정합니다.
			holder.hintView.setHint(items.get(position).getHint(context));
			
			// 값을 설정합니다.
			holder.hintView.setText(
					(items.get(position).getValue() == null || "".equals(items.get(position).getValue())) ?
							// 값이 비어 있으면 빈 문자열을 사용합니다.
							"" :
							// 설정된 값을 출력합니다.
							(items.get(position).getValue()));
			
			// 항목을 보이도록 설정합니다.
			holder.hintView.setVisibility(View.VISIBLE);
		}
		
		// 에디터 뷰가 존재하면 기존 텍스트를 모두 제거합니다.
		if (holder.editor != null) {
			// 텍스트를 빈 문자열로 설정합니다.
			holder.editor.setText("");
			
			// 항목을 보이지 않도록 설정합니다.
			holder.editor.setVisibility(View.GONE);
		}
		
		// 오버레이 뷰가 존재하면 항목을 보이도록 설정합니다.
		if (convertView.findViewById(ViewIds.row_overlay) != null) {
			convertView.findViewById(ViewIds.row_overlay).setVisibility(View.VISIBLE);
		}
		
		// 변환된 항목을 반환합니다.
		return convertView;
	}
	
	/**
	 * 라벨과 여러 줄 입력창을 가진 자식 뷰를 만듭니다.<br>
	 * {@link FieldWatcher}로 텍스트 변화를 감지하여 `savedTexts`에 저장합니다.
	 * @param position 현재 아이템의 인덱스입니다.
	 * @param convertView 재사용할 기존 뷰입니다. null이면 새로운 뷰가 생성됩니다.
	 * @param parent 이 뷰가 부착될 부모 뷰그룹입니다.
	 * @return 생성된 입력 뷰를 반환합니다.
	 */
	private View bindMemoRow(int position, View convertView, ViewGroup parent)
	{
		// 뷰 홀더를 초기화합니다.
		EditHolder holder;
		
		// 재사용할 수 있는 기존 항목이 없을 경우 새 뷰를 만듭니다.
		if (convertView == null) {
			// 라벨과 입력창을 보여주는 레이아웃을 만듭니다.
			convertView = inflater.inflate(LayoutIds.row_memo, parent, false);
			
			// 새로운 EditHolder 객체를 생성합니다.
			holder = new EditHolder();
			
			// View 항목에 대응하는 뷰 객체를 초기화합니다.
			holder.labelView = (TextView) convertView.findViewById(ViewIds.title);
			// hintView is emptied below, both hint and text, so in this row only the editor shows
			// the value.
			holder.hintView = (TextView) convertView.findViewById(ViewIds.hint_text);
			// The editor is filled from savedTexts key 9 when that text is not blank after trim,
			// and otherwise from the item value. For example, a saved "   " falls back to the item
			// value, and a missing key reads as "" because of the default passed to get.
			holder.editor = (EditText) convertView.findViewById(ViewIds.memo_edit);
			
			// Holder를 View의 태그로 설정합니다.
			convertView.setTag(holder);
		}else {
			// 뷰를 재사용할 수 있는 경우 기존의 홀더를 사용합니다.
			holder = (EditHolder) convertView.getTag();
		}
		
		// 라벨 뷰가 존재하면 필드 이름을 표시합니다.
		if (holder.labelView != null) {
			// 텍스트 색상을 설정합니다.
			holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.label_text));
			
			// 필드 객체에서 필드 이름을 얻습니다.
			holder.labelView.setText(HtmlUtils.toSpanned(FluencyField.buildLabel(context, items.get(position).getType(), items.get(position).getLabelKey())));
			
			// 항목을 보이도록 설정합니다.
			holder.labelView.setVisibility(View.VISIBLE);
		}
		
		// 힌트 뷰가 존재하면 비운 채로 표시합니다.
		if (holder.hintView != null) {
			// 힌트 뷰를 빈 텍스트로 설정합니다.
			holder.hintView.setHint("");
			// Both hint and text are set to "", so no item data appears in this view for the memo
			// row.
			holder.hintView.setText("");
			
			// 항목을 보이도록 설정합니다.
			holder.hintView.setVisibility(View.VISIBLE);
		}
		
		// 에디터 뷰가 존재하는 경우,
		if (holder.editor != null) {
			// 에디터의 줄 수를 10줄로 설정합니다.
			holder.editor.setLines(10);
			
			// 이전 바인딩에서 추가한 필드 워처를 제거합니다.
			if (holder.watcher != null) holder.editor.removeTextChangedListener(holder.watcher);
			
			// 임시로 저장된 텍스트 값을 얻습니다.
			String savedText=savedTexts != null ?
					// 저장 객체가 있으면 저장된 텍스트를 사용하고,
					savedTexts.get(9,""):
					// 그렇지 않은 경우 기본값은 빈 문자열입니다.
					"";
			
			// 임시로 저장된 텍스트가 있는 경우,
			if (savedText != null && !"".equals(savedText.trim())) {
				// 해당 값을 에디터 텍스트로 사용합니다.
				holder.editor.setText(savedText);
			}else {
				// 아이템에서 텍스트 값을 얻습니다.
				String text=(items.get(position).getValue()!=null && !"".equals(items.get(position).getValue())) ?
						// null이거나 비어있지 않은 경우,
						// 아이템의 텍스트 값을 사용합니다.
						items.get(position).getValue():
						// 그렇지 않은 경우 기본값은 빈 문자열입니다.
						"";
				
				// 아이템의 텍스트 값을 에디터 텍스트로 사용합니다.
				holder.editor.setText(text);
			}
			
			// 필드 워처를 추가하여 텍스트 변경 이벤트를 감지합니다.
			holder.editor.addTextChangedListener(holder.watcher = new FieldWatcher(9){
				// Nothing is needed before or during a change. Only the finished text in
				// afterTextChanged is stored.
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				// savedTexts is keyed by row type, not by position. This row reads key 9, and case
				// 9 of getView routes here, so every type-9 item shares one entry. Unlike the
				// single-line row, nothing seeds key 9 from the item value, so key 9 stays absent
				// until the user changes the text. The null check runs at change time, so the
				// watcher does nothing when the adapter was built without savedTexts.
				@Override
				public void afterTextChanged(Editable s) {
					// 임시 저장 객체가 null이면 더 이상 이 메서드가 실행되지 않습니다.
					if (savedTexts==null) return;
					// 변경된 텍스트를 임시로 저장합니다.
					savedTexts.put(key, s.toString());
				}
			});
			
			// 에디터 뷰를 보이도록 설정합니다.
			holder.editor.setVisibility(View.VISIBLE);
		}
		
		// 밑줄 뷰가 존재하는 경우,
		if (convertView.findViewById(ViewIds.memo_line) != null) {
			// 밑줄을 테마 색상으로 설정합니다.
			convertView.findViewById(ViewIds.memo_line).setBackgroundColor(DrawableUtils.getThemeColor(context));
		}
		
		// 오버레이 뷰가 존재하면 항목을 보이도록 설정합니다.
		if (convertView.findViewById(ViewIds.row_overlay) != null) {
			// Every row type that touches the overlay sets it VISIBLE, and none of them hides it.
			convertView.findViewById(ViewIds.row_overlay).setVisibility(View.VISIBLE);
		}
		
		// 변환된 항목을 반환합니다.
		return convertView;
	}
	
	/**
	 * 라벨과 값을 보여주는 네 번째 자식 뷰를 만듭니다.<br>
	 * {@link FluencyField}의 필드 이름과 값, 힌트를 표시합니다.
	 * @param position 현재 아이템의 인덱스입니다.
	 * @param convertView 재사용할 기존 뷰입니다. null이면 새로운 뷰가 생성됩니다.
	 * @param parent 이 뷰가 부착될 부모 뷰그룹입니다.
	 * @return 생성된 뷰를 반환합니다.
	 */
	private View bindHintRowD(int position, View convertView, ViewGroup parent)
	{
		// 뷰 홀더를 초기화합니다.
		EditHolder holder;
		
		// 재사용할 수 있는 기존 항목이 없을 경우 새 뷰를 만듭니다.
		if (convertView == null) {
			// 라벨과 값을 보여주는 레이아웃을 만듭니다.
			convertView = inflater.inflate(LayoutIds.row_hint, parent, false);
			
			// 새로운 EditHolder 객체를 생성합니다.
			holder = new EditHolder();
			
			// View 항목에 대응하는 뷰 객체를 초기화합니다.
			holder.labelView = (TextView) convertView.findViewById(ViewIds.title);
			// Same binding as bindHintRowA, but under type 10.
			holder.hintView = (TextView) convertView.findViewById(ViewIds.hint_text);
			
			// Holder를 View의 태그로 설정합니다.
			convertView.setTag(holder);
		}else {
			// 뷰를 재사용할 수 있는 경우 기존의 홀더를 사용합니다.
			holder = (EditHolder) convertView.getTag();
		}
		
		// 라벨 뷰가 존재하면 필드 이름을 표시합니다.
		if (holder.labelView != null) {
			// 텍스트 색상을 설정합니다.
			holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.label_text));
			
			// 필드 객체에서 필드 이름을 얻습니다.
			holder.labelView.setText(HtmlUtils.toSpanned(FluencyField.buildLabel(context, items.get(position).getType(), items.get(position).getLabelKey())));
			
			// 항목을 보이도록 설정합니다.
			holder.labelView.setVisibility(View.VISIBLE);
		}
		
		// 힌트 뷰가 존재하면 힌트와 값을 표시합니다.
		if (holder.hintView != null) {
			// 힌트를 설정합니다.
			holder.hintView.setHint(items.get(position).getHint(context));
			
			// 값을 설정합니다.
			holder.hintView.setText(
					(items.get(position).getValue() == null || "".equals(items.get(position).getValue())) ?
							// 값이 비어 있으면 빈 문자열을 사용합니다.
							"" :
							// 설정된 값을 출력합니다.
							(items.get(position).getValue()));
			
			// 항목을 보이도록 설정합니다.
			holder.hintView.setVisibility(View.VISIBLE);
		}
		
		// 에디터 뷰가 존재하면 기존 텍스트를 모두 제거합니다.
		if (holder.editor != null) {
			// 텍스트를 빈 문자열로 설정합니다.
			holder.editor.setText("");
			
			// 항목을 보이지 않도록 설정합니다.
			holder.editor.setVisibility(View.GONE);
		}
		
		// 오버레이 뷰가 존재하면 항목을 보이도록 설정합니다.
		if (convertView.findViewById(ViewIds.row_overlay) != null) {
			convertView.findViewById(ViewIds.row_overlay).setVisibility(View.VISIBLE);
		}
		
		// 변환된 항목을 반환합니다.
		return convertView;
	}
	
	/**
	 * 라벨과 한 줄 입력창을 가진 자식 뷰를 만듭니다.<br>
	 * 입력된 텍스트는 줄바꿈을 제거한 뒤 `savedTexts`에 저장합니다.
	 * @param position 현재 아이템의 인덱스입니다.
	 * @param convertView 재사용할 기존 뷰입니다. null이면 새로운 뷰가 생성됩니다.
	 * @param parent 이 뷰가 부착될 부모 뷰그룹입니다.
	 * @return 생성된 입력 뷰를 반환합니다.
	 */
	private View bindNoteRow(int position, View convertView, ViewGroup parent)
	{
		// 뷰 홀더를 초기화합니다.
		DualTextHolder holder;

		// 재사용할 수 있는 기존 항목이 없을 경우 새 뷰를 만듭니다.
		if (convertView == null) {
			// 라벨과 입력창을 보여주는 레이아웃을 만듭니다.
			convertView = inflater.inflate(LayoutIds.row_single_line, parent, false);

			// 새로운 DualTextHolder 객체를 생성합니다.
			holder = new DualTextHolder();

			// View 항목에 대응하는 뷰 객체를 초기화합니다.
			holder.label = (TextView) convertView.findViewById(ViewIds.title);
			// valueView is declared as a TextView. The calls below use only TextView methods, so
			// the value_text view in the layout must be at least a TextView.
			holder.valueView = (TextView) convertView.findViewById(ViewIds.value_text);

			// Holder를 View의 태그로 설정합니다.
			convertView.setTag(holder);
		}else {
			// 뷰를 재사용할 수 있는 경우 기존의 홀더를 사용합니다.
			holder = (DualTextHolder) convertView.getTag();
		}

		// 라벨 뷰가 존재하면 필드 이름을 표시합니다.
		if (holder.label != null) {
			// 텍스트 색상을 설정합니다.
			holder.label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.label_text));

			// 필드 객체에서 필드 이름을 얻습니다.
			holder.label.setText(HtmlUtils.toSpanned(FluencyField.buildLabel(context, items.get(position).getType(), items.get(position).getLabelKey())));

			// 항목을 보이도록 설정합니다.
			holder.label.setVisibility(View.VISIBLE);
		}

		// 값 뷰가 존재하면 한 줄 입력으로 설정합니다.
		if (holder.valueView != null) {
			// 입력 필터, 힌트, 입력 타입, 줄 수를 설정합니다.
			holder.valueView.setFilters(new InputFilter[] {new SingleLineFilter()});
			// The item hint shows while the text is empty.
			holder.valueView.setHint(items.get(position).getHint(context));
			// The visible-password variation combined with the no-suggestions flag asks the
			// keyboard for plain text that stays readable and offers no word suggestions.
			holder.valueView.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|
					InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			// One line only, in line with the newline stripping in the watcher below.
			holder.valueView.setLines(1);

			// 이전 바인딩에서 추가한 필드 워처를 제거합니다.
			if (holder.watcher != null) holder.valueView.removeTextChangedListener(holder.watcher);

			// 임시로 저장된 텍스트 값을 얻습니다.
			String savedText=savedTexts != null ?
					// 저장 객체가 있으면 저장된 텍스트를 사용하고,
					savedTexts.get(11,""):
					// 그렇지 않은 경우 기본값은 빈 문자열입니다.
					"";

			// 임시로 저장된 텍스트가 있는 경우,
			if (savedText != null && !"".equals(savedText.trim())) {
				// 해당 값을 에디터 텍스트로 사용합니다.
				holder.valueView.setText(savedText);
			}else {
				// 저장 객체가 있으면 아이템의 값을 저장해 둡니다.
				if (savedTexts != null) {
					// The watcher is attached only after setText runs below, so the first fill of
					// the field never reaches savedTexts through it. Seeding key 11 here means
					// getSavedTexts() already holds the item's value even when the user never
					// edits this row. A null or empty value is stored as "".
					savedTexts.put(11, (items.get(position).getValue() == null || "".equals(items.get(position).getValue())) ?
							// null이거나 비어 있는 경우,
							// 빈 문자열을 반환합니다.
							"":
							// 그렇지 않은 경우,
							// 텍스트를 반환합니다.
							(items.get(position).getValue()));
				}

				// 아이템의 텍스트 값을 얻습니다.
				String text=(items.get(position).getValue()!=null && !"".equals(items.get(position).getValue())) ?
						// null이거나 비어있지 않은 경우,
						// 아이템의 텍스트 값을 사용합니다.
						items.get(position).getValue():
						// 그렇지 않은 경우 기본값은 빈 문자열입니다.
						"";

				// 아이템의 텍스트 값을 에디터 텍스트로 사용합니다.
				holder.valueView.setText(text);
			}

			// 항목을 보이도록 설정합니다.
			holder.valueView.setVisibility(View.VISIBLE);

			// 텍스트 뷰에 변화를 감지합니다.
			holder.valueView.addTextChangedListener(holder.watcher = new FieldWatcher(11) {
				// Newlines are removed before storing, so the saved value for key 11 never
				// contains "\n". For example, "ab\ncd" is stored as "abcd". A null savedTexts
				// makes this watcher do nothing.
				@Override
				public void afterTextChanged(Editable s) {
					// 임시 저장 객체가 null이면 더 이상 이 메서드가 실행되지 않습니다.
					if (savedTexts == null) return;

					// 만일 줄바꿈이 포함된 경우,
					if (s.toString().contains("\n")) {
						// 줄바꿈을 제거하고 저장합니다.
						savedTexts.put(key, s.toString().replace("\n", ""));
					}else {
						// 변경된 텍스트를 임시로 저장합니다.
						savedTexts.put(key, s.toString());
					}
				}
			});
		}

		// 오버레이 뷰가 존재하면 항목을 보이도록 설정합니다.
		if (convertView.findViewById(ViewIds.row_overlay) != null) {
			convertView.findViewById(ViewIds.row_overlay).setVisibility(View.VISIBLE);
		}

		// 변환된 항목을 반환합니다.
		return convertView;
	}
	
	/**
	 * 라벨만 보여주는 첫 번째 자식 뷰를 만듭니다.<br>
	 * {@link FluencyField}의 필드 이름을 테마 색상으로 표시합니다.
	 * @param position 현재 아이템의 인덱스입니다.
	 * @param convertView 재사용할 기존 뷰입니다. null이면 새로운 뷰가 생성됩니다.
	 * @param parent 이 뷰가 부착될 부모 뷰그룹입니다.
	 * @return 생성된 라벨 뷰를 반환합니다.
	 */
	private View bindLabelRowA(int position, View convertView, ViewGroup parent)
	{
		// 뷰 홀더를 초기화합니다.
		EditHolder holder;
		
		// 재사용할 수 있는 기존 항목이 없을 경우 새 뷰를 만듭니다.
		if (convertView == null) {
			// 항목의 라벨을 보여주는 레이아웃을 만듭니다.
			convertView = inflater.inflate(LayoutIds.row_label, parent, false);
			
			// 새로운 EditHolder 객체를 생성합니다.
			holder = new EditHolder();
			
			// View 항목에 대응하는 뷰 객체를 초기화합니다.
			holder.labelView = (TextView) convertView.findViewById(ViewIds.title);
			
			// Holder를 View의 태그로 설정합니다.
			convertView.setTag(holder);
		}else {
			// 뷰를 재사용할 수 있는 경우 기존의 홀더를 사용합니다.
			holder = (EditHolder) convertView.getTag();
		}
		
		// 라벨 뷰가 존재하면 필드 이름을 표시합니다.
		if (holder.labelView != null) {
			// 텍스트 색상을 설정합니다.
			holder.labelView.setTextColor(DrawableUtils.getThemeColor(context));
			
			// 필드 객체에서 필드 이름을 얻습니다.
			holder.labelView.setText(HtmlUtils.toSpanned(FluencyField.buildLabel(context, items.get(position).getType(), items.get(position).getLabelKey())));
			
			// 항목을 보이도록 설정합니다.
			holder.labelView.setVisibility(View.VISIBLE);
		}
		
		// 오버레이 뷰가 존재하면 항목을 보이도록 설정합니다.
		if (convertView.findViewById(ViewIds.row_overlay) != null) {
			// Label-only rows use the theme color, while rows that also show a value use
			// label_text.
			convertView.findViewById(ViewIds.row_overlay).setVisibility(View.VISIBLE);
		}
		
		// 변환된 항목을 반환합니다.
		return convertView;
	}
	
	/**
	 * 라벨만 보여주는 두 번째 자식 뷰를 만듭니다.<br>
	 * {@link FluencyField}의 필드 이름을 테마 색상으로 표시합니다.
	 * @param position 현재 아이템의 인덱스입니다.
	 * @param convertView 재사용할 기존 뷰입니다. null이면 새로운 뷰가 생성됩니다.
	 * @param parent 이 뷰가 부착될 부모 뷰그룹입니다.
	 * @return 생성된 라벨 뷰를 반환합니다.
	 */
	private View bindLabelRowB(int position, View convertView, ViewGroup parent)
	{
		// 뷰 홀더를 초기화합니다.
		EditHolder holder;
		
		// 재사용할 수 있는 기존 항목이 없을 경우 새 뷰를 만듭니다.
		if (convertView == null) {
			// 항목의 라벨을 보여주는 레이아웃을 만듭니다.
			convertView = inflater.inflate(LayoutIds.row_label, parent, false);
			
			// 새로운 EditHolder 객체를 생성합니다.
			holder = new EditHolder();
			
			// View 항목에 대응하는 뷰 객체를 초기화합니다.
			holder.labelView = (TextView) convertView.findViewById(ViewIds.title);
			
			// Holder를 View의 태그로 설정합니다.
			convertView.setTag(holder);
		}else {
			// 뷰를 재사용할 수 있는 경우 기존의 홀더를 사용합니다.
			holder = (EditHolder) convertView.getTag();
		}
		
		// 라벨 뷰가 존재하면 필드 이름을 표시합니다.
		if (holder.labelView != null) {
			// 텍스트 색상을 설정합니다.
			holder.labelView.setTextColor(DrawableUtils.getThemeColor(context));
			
			// 필드 객체에서 필드 이름을 얻습니다.
			holder.labelView.setText(HtmlUtils.toSpanned(FluencyField.buildLabel(context, items.get(position).getType(), items.get(position).getLabelKey())));
			
			// 항목을 보이도록 설정합니다.
			holder.labelView.setVisibility(View.VISIBLE);
		}
		
		// 오버레이 뷰가 존재하면 항목을 보이도록 설정합니다.
		if (convertView.findViewById(ViewIds.row_overlay) != null) {
			// Same as bindLabelRowA, but type 7 keeps its own recycler pool.
			convertView.findViewById(ViewIds.row_overlay).setVisibility(View.VISIBLE);
		}
		
		// 변환된 항목을 반환합니다.
		return convertView;
	}
	
	/**
	 * 제목과 두 버튼을 가진 첫 번째 자식 뷰를 만듭니다.<br>
	 * 버튼을 누르면 항목 인덱스와 함께 리스너에 알립니다.
	 * @param position 현재 아이템의 인덱스입니다.
	 * @param convertView 재사용할 기존 뷰입니다. null이면 새로운 뷰가 생성됩니다.
	 * @param parent 이 뷰가 부착될 부모 뷰그룹입니다.
	 * @return 생성된 버튼 뷰를 반환합니다.
	 */
	private View bindButtonRow(int position, View convertView, ViewGroup parent)
	{
		// 뷰 홀더를 초기화합니다.
		TripleTextHolder holder;
		
		// 재사용할 수 있는 기존 항목이 없을 경우 새 뷰를 만듭니다.
		if (convertView == null) {
			// 제목과 버튼을 보여주는 레이아웃을 만듭니다.
			convertView = inflater.inflate(LayoutIds.row_buttons, parent, false);
			
			// 새로운 TripleTextHolder 객체를 생성합니다.
			holder = new TripleTextHolder();
			
			// View 항목에 대응하는 뷰 객체를 초기화합니다.
			holder.title = (TextView) convertView.findViewById(ViewIds.title);
			// The holder fields are found once, at inflate time. The title set below joins value
			// and detail with "/" only when both are non-blank after trim. Otherwise only the
			// value is shown, untrimmed, or "" for null. For example, value "A1" with detail "B"
			// gives "A1/B", value "A1" with detail " " gives "A1", and a null value gives ""
			// whatever the detail.
			holder.leftButton = (TextView) convertView.findViewById(ViewIds.left_button);
			holder.rightButton = (TextView) convertView.findViewById(ViewIds.right_button);
			
			// Holder를 View의 태그로 설정합니다.
			convertView.setTag(holder);
		}else {
			// 뷰를 재사용할 수 있는 경우 기존의 홀더를 사용합니다.
			holder = (TripleTextHolder) convertView.getTag();
		}
		
		// 제목을 표시하는 뷰 객체를 사용할 수 있는 경우,
		if (holder.title != null) {
			// 표시할 제목을 만듭니다.
			String field=(
					// 값이 비어 있거나,
					(items.get(position).getValue() == null || "".equals(items.get(position).getValue().trim())) ||
							// 세부 텍스트가 비어 있는 경우,
							(
									(items.get(position).getDetail() == null || items.get(position).getDetail().getText() == null || "".equals(items.get(position).getDetail().getText().trim()))
							)
					) ?
					// 값만 표시합니다.
					(items.get(position).getValue() == null ? "" : items.get(position).getValue()):
					// 그렇지 않으면 값과 세부 텍스트를 "/"로 이어 표시합니다.
					(
							(
									(items.get(position).getValue() == null ? "" : items.get(position).getValue())
							) + "/" + (
									(items.get(position).getDetail() == null || items.get(position).getDetail().getText() == null ? "" : items.get(position).getDetail().getText())
							));
			
			// 제목을 설정합니다.
			holder.title.setText(field);
			
			// 제목을 보이도록 설정합니다.
			holder.title.setVisibility(View.VISIBLE);
		}
		
		// 왼쪽 버튼을 사용할 수 있는 경우,
		if (holder.leftButton != null) {
			// 버튼의 글자 색상을 테마 색상으로 변경합니다.
			holder.leftButton.setTextColor(DrawableUtils.getThemeColor(context));
			
			// 버튼의 글자를 설정합니다.
			holder.leftButton.setText(ResourceHelper.getSafeString(context, StringIds.left_action));
			
			// 버튼 객체에 아이템 인덱스를 설정합니다.
			holder.leftButton.setTag(position);

			// The position is read from the tag at click time rather than captured here, so a
			// recycled button always reports the position of its latest bind. setOnClickListener
			// replaces any earlier listener, so rebinding does not stack clicks. The left button
			// passes false as the second argument to onItemAction.
			holder.leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 클릭 이벤트를 감지할 수 없는 경우,
					// 즉시 메서드를 종료합니다.
					if (view == null) return;
					
					// 항목의 인덱스가 없는 경우,
					// 즉시 메서드를 종료합니다.
					if (view.getTag() == null || (!(view.getTag() instanceof Integer))) return;
					
					// 클릭 이벤트 리스너가 없는 경우,
					// 즉시 메서드를 종료합니다.
					if (clickListener == null) return;
					
					// 왼쪽 버튼이 눌렸음을 알립니다.
					clickListener.onItemAction((Integer) view.getTag(), false);
				}
			});
			
			// 버튼을 보이도록 설정합니다.
			holder.leftButton.setVisibility(View.VISIBLE);
		}
		
		// 오른쪽 버튼을 사용할 수 있는 경우,
		if (holder.rightButton != null) {
			// 버튼의 글자 색상을 붉은색으로 변경합니다.
			holder.rightButton.setTextColor(0xFFCB5F61);
			
			// 버튼의 글자를 설정합니다.
			holder.rightButton.setText(ResourceHelper.getSafeString(context, StringIds.right_action));
			
			// 버튼 객체에 아이템 인덱스를 설정합니다.
			holder.rightButton.setTag(position);

			// The checks are the same as for the left button. The right button passes true as the
			// second argument.
			holder.rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 클릭 이벤트를 감지할 수 없는 경우,
					// 즉시 메서드를 종료합니다.
					if (view == null) return;

					// 항목의 인덱스가 없는 경우,
					// 즉시 메서드를 종료합니다.
					if (view.getTag() == null || (!(view.getTag() instanceof Integer))) return;

					// 클릭 이벤트 리스너가 없는 경우,
					// 즉시 메서드를 종료합니다.
					if (clickListener == null) return;

					// 오른쪽 버튼이 눌렸음을 알립니다.
					clickListener.onItemAction((Integer) view.getTag(), true);
				}
			});

			// 버튼을 보이도록 설정합니다.
			holder.rightButton.setVisibility(View.VISIBLE);
		}
		
		// 구분선 뷰가 존재하는 경우,
		if (convertView.findViewById(ViewIds.row_divider) != null) {
			// 구분선의 배경색을 설정합니다.
			convertView.findViewById(ViewIds.row_divider).setBackgroundColor(0xFFE7F2F8);
		}
		
		// 배경색을 투명한 흰색으로 설정합니다.
		convertView.setBackgroundColor(0x00FFFFFF);
		
		// 변환된 항목을 반환합니다.
		return convertView;
	}
	
	/**
	 * 제목과 두 버튼을 가진 두 번째 자식 뷰를 만듭니다.<br>
	 * 버튼을 누르면 항목 인덱스와 함께 리스너에 알립니다.
	 * @param position 현재 아이템의 인덱스입니다.
	 * @param convertView 재사용할 기존 뷰입니다. null이면 새로운 뷰가 생성됩니다.
	 * @param parent 이 뷰가 부착될 부모 뷰그룹입니다.
	 * @return 생성된 버튼 뷰를 반환합니다.
	 * @see #bindButtonRow(int, View, ViewGroup)
	 */
	private View bindChoiceRow(int position, View convertView, ViewGroup parent)
	{
		// 뷰 홀더를 초기화합니다.
		TripleTextHolder holder;
		
		// 재사용할 수 있는 기존 항목이 없을 경우 새 뷰를 만듭니다.
		if (convertView == null) {
			// 제목과 버튼을 보여주는 레이아웃을 만듭니다.
			convertView = inflater.inflate(LayoutIds.row_buttons, parent, false);
			
			// 새로운 TripleTextHolder 객체를 생성합니다.
			holder = new TripleTextHolder();
			
			// View 항목에 대응하는 뷰 객체를 초기화합니다.
			holder.title = (TextView) convertView.findViewById(ViewIds.title);
			// The title rule is the same as in bindButtonRow: "A1/B" appears only when both parts
			// are non-blank.
			holder.leftButton = (TextView) convertView.findViewById(ViewIds.left_button);
			holder.rightButton = (TextView) convertView.findViewById(ViewIds.right_button);
			
			// Holder를 View의 태그로 설정합니다.
			convertView.setTag(holder);
		}else {
			// 뷰를 재사용할 수 있는 경우 기존의 홀더를 사용합니다.
			holder = (TripleTextHolder) convertView.getTag();
		}
		
		// 제목을 표시하는 뷰 객체를 사용할 수 있는 경우,
		if (holder.title != null) {
			// 표시할 제목을 만듭니다.
			String field=(
					// 값이 비어 있거나,
					(items.get(position).getValue() == null || "".equals(items.get(position).getValue().trim())) ||
							// 세부 텍스트가 비어 있는 경우,
							(
									(items.get(position).getDetail() == null || items.get(position).getDetail().getText() == null || "".equals(items.get(position).getDetail().getText().trim()))
							)
					) ?
					// 값만 표시합니다.
					(items.get(position).getValue() == null ? "" : items.get(position).getValue()):
					// 그렇지 않으면 값과 세부 텍스트를 "/"로 이어 표시합니다.
					(
							(
									(items.get(position).getValue() == null ? "" : items.get(position).getValue())
							) + "/" + (
									(items.get(position).getDetail() == null || items.get(position).getDetail().getText() == null ? "" : items.get(position).getDetail().getText())
							));
			
			// 제목을 설정합니다.
			holder.title.setText(field);
			
			// 제목을 보이도록 설정합니다.
			holder.title.setVisibility(View.VISIBLE);
		}
		
		// 왼쪽 버튼을 사용할 수 있는 경우,
		if (holder.leftButton != null) {
			// 버튼의 글자 색상을 테마 색상으로 변경합니다.
			holder.leftButton.setTextColor(DrawableUtils.getThemeColor(context));
			
			// 버튼의 글자를 설정합니다.
			holder.leftButton.setText(ResourceHelper.getSafeString(context, StringIds.left_action));
			
			// 버튼 객체에 아이템 인덱스를 설정합니다.
			holder.leftButton.setTag(position);
			
			// Same handling as in bindButtonRow: the position comes from the tag, and false marks
			// the left button.
			holder.leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 클릭 이벤트를 감지할 수 없는 경우,
					// 즉시 메서드를 종료합니다.
					if (view == null) return;
					
					// 항목의 인덱스가 없는 경우,
					// 즉시 메서드를 종료합니다.
					if (view.getTag() == null || (!(view.getTag() instanceof Integer))) return;
					
					// 클릭 이벤트 리스너가 없는 경우,
					// 즉시 메서드를 종료합니다.
					if (clickListener == null) return;
					
					// 왼쪽 버튼이 눌렸음을 알립니다.
					clickListener.onItemAction((Integer) view.getTag(), false);
				}
			});
			
			// 버튼을 보이도록 설정합니다.
			holder.leftButton.setVisibility(View.VISIBLE);
		}
		
		// 오른쪽 버튼을 사용할 수 있는 경우,
		if (holder.rightButton != null) {
			// 버튼의 글자 색상을 붉은색으로 변경합니다.
			holder.rightButton.setTextColor(0xFFCB5F61);
			
			// 버튼의 글자를 설정합니다.
			holder.rightButton.setText(ResourceHelper.getSafeString(context, StringIds.right_action));
			
			// 버튼 객체에 아이템 인덱스를 설정합니다.
			holder.rightButton.setTag(position);
			
			// true marks the right button, as in bindButtonRow.
			holder.rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// 클릭 이벤트를 감지할 수 없는 경우,
					// 즉시 메서드를 종료합니다.
					if (view == null) return;
					
					// 항목의 인덱스가 없는 경우,
					// 즉시 메서드를 종료합니다.
					if (view.getTag() == null || (!(view.getTag() instanceof Integer))) return;
					
					// 클릭 이벤트 리스너가 없는 경우,
					// 즉시 메서드를 종료합니다.
					if (clickListener == null) return;
					
					// 오른쪽 버튼이 눌렸음을 알립니다.
					clickListener.onItemAction((Integer) view.getTag(), true);
				}
			});
			
			// 버튼을 보이도록 설정합니다.
			holder.rightButton.setVisibility(View.VISIBLE);
		}
		
		// 구분선 뷰가 존재하는 경우,
		if (convertView.findViewById(ViewIds.row_divider) != null) {
			// 구분선의 배경색을 설정합니다.
			convertView.findViewById(ViewIds.row_divider).setBackgroundColor(0xFFE7F2F8);
		}
		
		// 배경색을 투명한 흰색으로 설정합니다.
		convertView.setBackgroundColor(0x00FFFFFF);
		
		// 변환된 항목을 반환합니다.
		return convertView;
	}
	
	/**
	 * 라벨과 값을 보여주는 다섯 번째 자식 뷰를 만듭니다.<br>
	 * {@link FluencyField}의 필드 이름과 값, 힌트를 표시합니다.
	 * @param position 현재 아이템의 인덱스입니다.
	 * @param convertView 재사용할 기존 뷰입니다. null이면 새로운 뷰가 생성됩니다.
	 * @param parent 이 뷰가 부착될 부모 ViewGroup입니다.
	 * @return 생성된 뷰를 반환합니다.
	 */
	private View bindHintRowE(int position, View convertView, ViewGroup parent)
	{
		// 뷰 홀더를 초기화합니다.
		EditHolder holder;
		
		// 재사용할 수 있는 기존 항목이 없을 경우 새 뷰를 만듭니다.
		if (convertView == null) {
			// 라벨과 값을 보여주는 레이아웃을 만듭니다.
			convertView = inflater.inflate(LayoutIds.row_hint, parent, false);
			
			// 새로운 EditHolder 객체를 생성합니다.
			holder = new EditHolder();
			
			// View 항목에 대응하는 뷰 객체를 초기화합니다.
			holder.labelView = (TextView) convertView.findViewById(ViewIds.title);
			// Types 1, 2, 3, 6 and 10 all inflate row_hint and bind it the same way. They remain
			// separate types, so their views are reused only within each type.
			holder.hintView = (TextView) convertView.findViewById(ViewIds.hint_text);
			
			// Holder를 View의 태그로 설정합니다.
			convertView.setTag(holder);
		}else {
			// 뷰를 재사용할 수 있는 경우 기존의 홀더를 사용합니다.
			holder = (EditHolder) convertView.getTag();
		}
		
		// 라벨 뷰가 존재하면 필드 이름을 표시합니다.
		if (holder.labelView != null) {
			// 텍스트 색상을 설정합니다.
			holder.labelView.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.label_text));
			
			// 필드 객체에서 필드 이름을 얻습니다.
			holder.labelView.setText(HtmlUtils.toSpanned(FluencyField.buildLabel(context, items.get(position).getType(), items.get(position).getLabelKey())));
			
			// 항목을 보이도록 설정합니다.
			holder.labelView.setVisibility(View.VISIBLE);
		}
		
		// 힌트 뷰가 존재하면 힌트와 값을 표시합니다.
		if (holder.hintView != null) {
			// 힌트를 설정합니다.
			holder.hintView.setHint(items.get(position).getHint(context));
			
			// 값을 설정합니다.
			holder.hintView.setText(
					(items.get(position).getValue() == null || "".equals(items.get(position).getValue())) ?
							// 값이 비어 있으면 빈 문자열을 사용합니다.
							"" :
							// 설정된 값을 출력합니다.
							(items.get(position).getValue()));
			
			// 항목을 보이도록 설정합니다.
			holder.hintView.setVisibility(View.VISIBLE);
		}
		
		// 에디터 뷰가 존재하면 기존 텍스트를 모두 제거합니다.
		if (holder.editor != null) {
			// 텍스트를 빈 문자열로 설정합니다.
			holder.editor.setText("");
			
			// 항목을 보이지 않도록 설정합니다.
			holder.editor.setVisibility(View.GONE);
		}
		
		// 오버레이 뷰가 존재하면 항목을 보이도록 설정합니다.
		if (convertView.findViewById(ViewIds.row_overlay) != null) {
			convertView.findViewById(ViewIds.row_overlay).setVisibility(View.VISIBLE);
		}
		
		// 변환된 항목을 반환합니다.
		return convertView;
	}
	/**
	 * 어댑터의 데이터를 지우는 메서드입니다.<br>
	 * `items` 리스트를 `clear`하여 모든 아이템을 제거합니다.<br>
	 * 호출 후 어댑터를 갱신하려면 `notifyDataSetChanged`를 추가로 호출해야 합니다.
	 */
	public void clear()
	{
		// 아이템 목록을 비웁니다.
		items.clear();
	}
	
	/**
	 * 어댑터에 있는 데이터의 개수를 반환하는 메서드입니다.
	 * {@code int len = getCount();}
	 * @return 데이터 개수를 반환합니다.
	 * @see #getItem(int)
	 */
	@Override
	public int getCount()
	{
		// 데이터 개수를 반환합니다.
		return items.size();
	}
	
	/**
	 * 지정된 인덱스에 해당하는 항목 데이터를 반환하는 메서드입니다.
	 * {@code Object row = getItem(1);}
	 * @param position 데이터를 가져올 항목의 인덱스입니다.
	 * @return 지정된 인덱스의 {@link FluencyField} 객체를 반환합니다.
	 * @see #getCount()
	 */
	@Override
	public Object getItem(int position)
	{
		// 전달받은 위치 값에 해당하는 데이터를 반환합니다.
		return items.get(position);
	}
	
	/**
	 * 지정된 인덱스에 해당하는 항목의 ID를 반환하는 메서드입니다.<br>
	 * 항목의 위치를 ID로 그대로 사용합니다.
	 * {@code long id = getItemId(1);}
	 * @param position 항목의 인덱스입니다.
	 * @return 항목의 인덱스 값을 반환합니다.
	 * @see #getItem(int)
	 */
	@Override
	public long getItemId(int position)
	{
		// 전달받은 위치 값을 아이템의 ID값과 동일하게 반환합니다.
		return position;
	}
	
	/**
	 * 지정된 인덱스에 해당하는 항목의 유형을 반환하는 메서드입니다.<br>
	 * 항목이 null이면 0을 반환합니다.
	 * {@code int type = getItemViewType(1);}
	 * @param position 항목의 인덱스입니다.
	 * @return 항목의 UI 유형을 나타내는 정수를 반환합니다.
	 * @see #getViewTypeCount()
	 */
	@Override
	public int getItemViewType(int position)
	{
		// 아이템이 있는 경우,
		// 아이템의 타입을 반환합니다.
		// 아이템이 없는 경우, 0을 반환합니다.
		return items.get(position) != null ?
				items.get(position).getType() :
				0;
	}
	
	/**
	 * 항목 유형에 따라 알맞은 `bind*` 메서드로 행의 뷰를 만듭니다.
	 * {@code View view = getView(1, null, parent);}
	 * @param position 항목의 인덱스입니다.
	 * @param convertView 재사용 가능한 기존 뷰입니다. null이 될 수 있습니다.
	 * @param parent 이 뷰가 부착될 부모 ViewGroup입니다.
	 * @return 생성 또는 업데이트된 {@link View} 객체를 반환합니다.
	 * @see #getItemViewType(int)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type from getItemViewType picks the bind method. The ListView only hands back a
		// convertView that was made for the same type, so each method can cast the view's tag to
		// its own holder class. Moving a type to a method with a different holder class breaks
		// that cast for views already waiting to be reused.
		switch (getItemViewType(position)) {
			case 1:
				// The method letters do not follow the type numbers: type 1 uses E, 2 uses A, 3
				// uses B, 6 uses C, and 10 uses D.
				convertView = bindHintRowE(position, convertView, parent);
				break;
			case 2:
				convertView = bindHintRowA(position, convertView, parent);
				break;
			case 3:
				convertView = bindHintRowB(position, convertView, parent);
				break;
			case 4:
				convertView = bindLabelRowA(position, convertView, parent);
				break;
			case 5:
				convertView = bindButtonRow(position, convertView, parent);
				break;
			case 6:
				convertView = bindHintRowC(position, convertView, parent);
				break;
			case 7:
				convertView = bindLabelRowB(position, convertView, parent);
				break;
			case 8:
				convertView = bindChoiceRow(position, convertView, parent);
				break;
			case 9:
				// The case numbers 9 and 11 also serve as the savedTexts keys in bindMemoRow and
				// bindNoteRow. Renumbering one side alone separates the saved text from its row.
				convertView = bindMemoRow(position, convertView, parent);
				break;
			case 10:
				convertView = bindHintRowD(position, convertView, parent);
				break;
			case 11:
				convertView = bindNoteRow(position, convertView, parent);
				break;
			default:
				// Type 0, which getItemViewType returns for a null item, lands here, and so does
				// any number without a case. This method never reads the item, so a null entry
				// gets a row instead of failing in the getters that the other bind methods call.
				convertView = bindIndexRow(position, convertView, parent);
				break;
		}
		return convertView;
	}
	
	/**
	 * 어댑터가 제공하는 항목 뷰 유형의 개수를 반환하는 메서드입니다.
	 * {@code int count = getViewTypeCount();}
	 * @return 항목 뷰 유형의 총 수를 반환합니다.
	 * @see #getItemViewType(int)
	 */
	@Override
	public int getViewTypeCount()
	{
		// Types must stay between 0 and 11, which is one less than this count. The ListView
		// recycler keeps its reusable views by type and cannot take a type equal to or above this
		// count. Adding a case 12 means returning 13 here.
		return 12;
	}
	
	/**
	 * 사용자가 입력한 내용을 얻습니다.
	 * @return 사용자가 입력한 내용
	 */
	public SparseArray<String> getSavedTexts()
	{
		// Returns the same SparseArray that was passed to the constructor, not a copy. It is null
		// when none was given. It holds the key 9 and key 11 texts as the rows stored them.
		return savedTexts;
	}
	
	/**
	 * 어댑터 데이터를 얻습니다.
	 * @return 정보
	 */
	public ArrayList<FluencyField> getItems()
	{
		// Returns the same list that getView reads. clear and replaceItems change it in place, so
		// a caller holding it sees those changes. Direct edits through it show on screen only
		// after notifyDataSetChanged.
		return items;
	}
	
	/**
	 * 어댑터 데이터를 추가합니다. 기존의 데이터는 삭제될 수 있습니다.
	 * @param clearFirst true이면 기존 데이터를 삭제한 뒤 추가하고, false이면 기존 데이터를 유지합니다.
	 * @param items 표시할 데이터
	 */
	public void replaceItems(boolean clearFirst, ArrayList<FluencyField> items)
	{
		// 기존 데이터를 삭제하도록 요청된 경우,
		if (clearFirst) {
			// 항목 목록을 비웁니다.
			this.items.clear();
		}
		
		// 전달받은 데이터 배열의 데이터를 어댑터에 추가합니다.
		this.items.addAll(items);
		
		// 어댑터 항목을 갱신합니다.
		notifyDataSetChanged();
	}
	
	/**
	 * 라벨, 힌트, 에디터 뷰를 참조하는 뷰 홀더 클래스입니다.
	 */
	private static class EditHolder {
		
		/**
		 * 사용자의 입력값을 설정하는 편집창 객체를 저장합니다.
		 * {@code EditText editor = holder.editor;}
		 */
		EditText editor;
		
		/**
		 * 힌트와 값을 설정하는 뷰 객체입니다.
		 * {@code TextView hint = holder.hintView;}
		 */
		TextView hintView;
		
		/**
		 * 필드 이름 또는 인덱스 번호를 설정하는 뷰 객체입니다.
		 * {@code TextView label = holder.labelView;}
		 */
		TextView labelView;
		
		/**
		 * 에디터에 마지막으로 추가된 필드 워처입니다.
		 */
		FieldWatcher watcher;
	}
	
	/**
	 * Holder for the rows made by bindButtonRow and bindChoiceRow, types 5 and 8, which both
	 * inflate row_buttons. The two buttons are TextViews that take click listeners and an Integer
	 * position tag.
	 */
	private static class TripleTextHolder {
		TextView title;
		TextView leftButton;
		TextView rightButton;
	}

	/**
	 * Holder for bindNoteRow, type 11, only. A view tagged with this class must never reach a
	 * method that casts its tag to EditHolder or TripleTextHolder.
	 */
	private static class DualTextHolder {
		TextView label;
		TextView valueView;
		FieldWatcher watcher;
	}
}

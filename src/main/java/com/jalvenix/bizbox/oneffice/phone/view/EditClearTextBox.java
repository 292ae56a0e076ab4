/*
 * Shows a single-line text field with a clear button, built from a layout inflated inside this
 * container. The constructor reads the XML attributes into fields. onFinishInflate then looks up
 * the inflated children and applies those fields to them. A text watcher shows the clear button
 * only while there is text, and it passes every change to the optional listener. The clear button
 * empties the field and reports the clear to that listener.
 */
package com.jalvenix.bizbox.oneffice.phone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvenix.bizbox.oneffice.phone.R;
import com.jalvenix.bizbox.oneffice.phone.utils.KeyboardUtils;

/**
 * Input field with a clear button that appears while text is present.
 */
public class EditClearTextBox extends LinearLayout implements View.OnClickListener {

    /**
     * Values of the inputType attribute, mapped to InputType flags in drawEdit.
     */
    private static final int INPUT_TEXT = 0;
    private static final int INPUT_ID = 1;
    private static final int INPUT_PASSWORD = 2;

    public interface OnEditClearTextBoxListener {
        void onEditTextBoxClear();

        void onEditTextBoxAction(int imeOption);

        void onEditTextChanged(CharSequence s, int start, int before, int count);
    }

    private EditText editText;
    private ImageView buttonCancel;
    private OnEditClearTextBoxListener searchBoxListener;

    /**
     * When true, an editor action only hides the keyboard and the listener's onEditTextBoxAction
     * is not called; when false, only the listener is called.
     */
    private boolean isHideKeyboard = true;
    private int imeOption = 3;
    private int editAppearanceResId;
    private int inputType;
    private String editHint;
    private Drawable calcelDrawable;

    public EditClearTextBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EditClearTextBox);
        if(a != null) {
            int attrCnt = a.getIndexCount();
            for(int i = 0; i < attrCnt; i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    case 0:
                        calcelDrawable = a.getDrawable(a.getIndex(i));
                        break;
                    case 1:
                        isHideKeyboard = a.getBoolean(attr, true);
                        break;
                    case 2:
                        editHint = a.getString(attr);
                        break;
                    case 3:
                        imeOption = a.getInt(attr, 3);
                        break;
                    case 4:
                        inputType = a.getInt(attr, INPUT_TEXT);
                        break;
                    case 5:
                        editAppearanceResId = a.getResourceId(attr, -1);
                        break;
                }
            }
            a.recycle();
        }

        // Inflates the children into this view; editText and buttonCancel stay null until
        // onFinishInflate finds them.
        View.inflate(getContext(), R.layout.common_view_editcleartextbox, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The cancel button is looked up before the text watcher is attached, because the watcher
        // changes its visibility.
        drawCancel();
        drawEdit();
    }

    private void drawCancel() {
        buttonCancel = (ImageView) findViewById(R.id.search_cancel);
        buttonCancel.setOnClickListener(this);
        // Hidden at start; the text watcher shows it once text appears.
        buttonCancel.setVisibility(GONE);
        if(calcelDrawable != null) buttonCancel.setImageDrawable(calcelDrawable);
    }

    private void drawEdit() {
        editText = (EditText) findViewById(R.id.search_keyword);
        editText.setImeOptions(imeOption);

        if(editHint != null) {
            editText.setHint(editHint);
        }

        // Both the unset field value 0 and the -1 default skip the appearance.
        if(editAppearanceResId > 0) {
            editText.setTextAppearance(getContext(), editAppearanceResId);
        }

        editText.setSingleLine(true);
        // Any value other than INPUT_ID or INPUT_PASSWORD falls to the default and gives plain
        // text.
        switch(inputType) {
            case INPUT_TEXT:
            default:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case INPUT_ID:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                break;
            case INPUT_PASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (isHideKeyboard) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only while the view is attached, which is when a
                    // window token exists.
                    if (getWindowToken() != null)
                        imm.hideSoftInputFromWindow(getWindowToken(), 0);
                } else {
                    if (searchBoxListener != null) searchBoxListener.onEditTextBoxAction(actionId);
                }

                // Returning false leaves the action to the editor's default handling.
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is visible exactly when the text is non-empty; for example, deleting
                // the last character hides it, and typing one character shows it.
                if (s == null || s.length() < 1) {
                    if (buttonCancel.getVisibility() != GONE)
                        buttonCancel.setVisibility(GONE);
                } else {
                    if (buttonCancel.getVisibility() != VISIBLE)
                        buttonCancel.setVisibility(VISIBLE);
                }

                if (searchBoxListener != null) {
                    searchBoxListener.onEditTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        KeyboardUtils.setHardKeyboardImaeOptionKey(editText);
    }

    /**
     * 리스너 설정
     * @param listener
     */
    public void setOnSearchBoxListener(OnEditClearTextBoxListener listener) {
        searchBoxListener = listener;
    }

    /**
     * @return String
     */
    public String getTextString() {
        return editText.getText().toString();
    }

    /**
     * @param str
     */
    public void setTextString(String str) {
        editText.setText(str);
    }

    public void setTextString(String str, int pos) {
        editText.setText(str);
        // pos must lie between 0 and the new text length, or setSelection throws
        // IndexOutOfBoundsException.
        editText.setSelection(pos);
    }

    /**
     * 실제 입력필드
     * @return EditText
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        if(v == buttonCancel) {
            // setText("") triggers the text watcher first, which hides the button and reports the
            // change; onEditTextBoxClear is called after that.
            editText.setText("");
            if (searchBoxListener != null) searchBoxListener.onEditTextBoxClear();
        }
    }
}

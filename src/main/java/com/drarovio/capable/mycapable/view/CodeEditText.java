/*
 * Restricts an AppCompatEditText to numeric input of at most CODE_LENGTH characters and tells one
 * optional OnTextFinishListener each time the text reaches that length. The constructors chain
 * down to the three-argument one, which sets the input type, the length filter and a TextWatcher.
 * Only afterTextChanged does any work, and it reads the listener field when it runs, so a listener
 * set after construction still hears later edits.
 */
package com.drarovio.capable.mycapable.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * The field for a 4-digit verification code: digits only, at most 4, and the listener hears the
 * text and its length each time the field is full.
 */
public class CodeEditText extends AppCompatEditText {

    public interface OnTextFinishListener {
        void onTextFinish(CharSequence text, int length);
    }

    public static final int CODE_LENGTH = 4;

    private OnTextFinishListener onTextFinishListener;

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        // Using editTextStyle as the default style attribute keeps the usual EditText styling when
        // the view is inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because the length filter stops input at 4, this fires on every change that
                // leaves exactly 4 characters; deleting and retyping the last digit fires it
                // again. Edits made with no listener set are dropped, not queued.
                if (s.length() == CODE_LENGTH && onTextFinishListener != null) {
                    onTextFinishListener.onTextFinish(s.toString(), s.length());
                }
            }
        });
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
    }
}

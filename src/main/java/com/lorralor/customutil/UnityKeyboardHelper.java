/*
 * Connects an Android EditText to Unity so that Unity text input can use the system soft keyboard.
 * init adds the EditText to the content view and wires its listeners; the show, hide, text and
 * selection calls post their work to the UI thread. Each text change that differs from lastText is
 * sent to Unity as KeyboardTextUpdate, and the Send key is sent as KeyboardSubmit. init must run
 * before any other method, because they all use the static fields it sets.
 */
package com.lorralor.customutil;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class UnityKeyboardHelper {
    private static final String TAG = "keyboard";
    private static Activity unityActivity;
    private static EditText hiddenEditText;
    private static InputMethodManager inputMethodManager;
    /**
     * Holds the last text that was either reported to Unity or set by Unity. It lets onTextChanged
     * skip repeats, including the echo of text Unity itself pushed in through setText.
     */
    private static String lastText = "";

    public static void init(Activity activity)
    {
        unityActivity = activity;
        hiddenEditText = new EditText(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(hiddenEditText, 0);
        hiddenEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // A single-line text field whose action key is Send. The listener below returns true only
        // for that action, consuming it so other actions fall through.
        hiddenEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);

        inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        hiddenEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND)
            {
                Util.callUnity("KeyboardSubmit", ""); // 调用 Unity 的方法
                return true;
            }
            return false;
        });
        hiddenEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String newText = charSequence.toString();

                if (!newText.equals(lastText)) {
                    lastText = newText;
                    // 文本内容已更新，通知 Unity
                    Util.callUnity("KeyboardTextUpdate", newText + "_" + hiddenEditText.getSelectionStart());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    public static void showKeyboard()
    {
        // The EditText is focused before showSoftInput is called, because the soft keyboard
        // attaches to the focused view.
        unityActivity.runOnUiThread(() -> {
            hiddenEditText.requestFocus();
            inputMethodManager.showSoftInput(hiddenEditText, InputMethodManager.SHOW_IMPLICIT);
        });
    }
    public static void hideKeyboard()
    {
        unityActivity.runOnUiThread(() -> inputMethodManager.hideSoftInputFromWindow(hiddenEditText.getWindowToken(), 0));
    }

    public static void setText(String text)
    {
        unityActivity.runOnUiThread(() -> {
            // lastText is updated before setText, so the onTextChanged call that setText triggers
            // sees no change and sends nothing back to Unity.
            lastText = text;
            hiddenEditText.setText(text);
        });
    }
    public static void setSelection(int index)
    {
        // The index must lie within the current text length.
        unityActivity.runOnUiThread(() -> hiddenEditText.setSelection(index));
    }
    public static void setSelectionArea(int index,int length)
    {
        // EditText.setSelection(start, stop) takes an end position, so the length is added to the
        // start. Both must lie within the current text, or the call throws IndexOutOfBoundsException.
        unityActivity.runOnUiThread(() -> hiddenEditText.setSelection(index,index + length));
    }
}

/*
 * Checks the keyboard code between Unity and Android input. UnityKeyboardHelper's EditText sends
 * typed text and submits to Unity, and it takes text, selection and show or hide calls from Unity.
 * KeyboardHeightTracker turns changes in the visible frame into keyboard heights.
 * setupKeyboardMovement pads the game view by the keyboard and bar insets.
 */
package com.caltemex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorralor.customutil.KeyboardHeightTracker;
import com.lorralor.customutil.UnityKeyboardHelper;
import com.lorralor.customutil.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The keyboard bridge, the keyboard height tracker and the keyboard movement. */
public class KeyboardTest extends AppTestBase {

    @Test
    public void keyboardBridgeTalksToUnity() {
        UnityKeyboardHelper.init(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // init adds its EditText as the first child of the content view.
        EditText input = (EditText) content.getChildAt(0);

        input.onCreateInputConnection(new EditorInfo()).commitText("ab_c", 1);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        // The text update ends with _4 after the committed ab_c, which is four characters with the
        // cursor after them. The submit sends an empty message.
        assertEquals(Arrays.asList("ApplicationBridge.KeyboardTextUpdate ab_c_4", "ApplicationBridge.KeyboardSubmit "),
                unityMessages());

        UnityKeyboardHelper.setText("hello");
        UnityKeyboardHelper.setSelection(2);
        idle();
        assertEquals("hello", input.getText().toString());
        assertEquals(2, input.getSelectionStart());
        // Setting text and selection from Unity's side sends nothing back, so the count is still
        // the two messages above.
        assertEquals(2, unityMessages().size());
        UnityKeyboardHelper.setSelectionArea(1, 3);
        idle();
        assertEquals(1, input.getSelectionStart());
        // setSelectionArea(1, 3) selects from 1 to 4, so its second argument acts as a length and
        // not as an end.
        assertEquals(4, input.getSelectionEnd());

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        UnityKeyboardHelper.showKeyboard();
        idle();
        assertTrue(input.hasFocus());
        // showKeyboard focuses the EditText and makes the soft input visible.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        UnityKeyboardHelper.hideKeyboard();
        idle();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void heightTrackerReportsKeyboardHeight() {
        View root = activity.getWindow().getDecorView().getRootView();
        // Robolectric's visible frame is the display: shrinking it is what a keyboard does.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // full is the root's height with no keyboard, and the visible heights below are taken as
        // fractions of it.
        int full = root.getHeight();
        List<Integer> heights = new ArrayList<>();
        KeyboardHeightTracker tracker = new KeyboardHeightTracker(activity);
        tracker.start(heights::add);

        // Shrinking by a tenth reports nothing, shrinking to half reports full minus half, and
        // returning to full reports 0.
        for (int visible : new int[]{full - full / 10, full / 2, full}) {
            display.setHeight(visible);
            root.getViewTreeObserver().dispatchOnGlobalLayout();
        }
        tracker.stop();
        // After stop the listener is gone, so this change adds no height.
        display.setHeight(full / 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(Arrays.asList(full - full / 2, 0), heights);
    }

    @Test
    public void contentIsPaddedAboveKeyboardAndBars() {
        Util.setupKeyboardMovement(activity);
        View game = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 300))
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 24, 0, 48))
                .build();
        WindowInsets answered = game.dispatchApplyWindowInsets(insets);
        // The bottom padding is the keyboard's 300 plus the bars' bottom 48, which gives 348.
        assertEquals(348, game.getPaddingBottom());
        // The insets come back whole, not consumed.
        assertEquals(insets, answered);
    }
}

/*
 * Implements InputConnection by forwarding each call to a Compose RecordingInputConnection held in
 * a mutable field. Each forwarding method copies the field into a local and null-checks it, then
 * either returns the delegate's result or a fixed fallback. In this class, only closeConnection
 * clears the field: it first closes the delegate, then drops it, then reports the wrapper to the
 * onConnectionClosed callback. After that, every call falls through to its fallback. A few methods
 * never consult the delegate at all: commitContent, getHandler and reportFullscreenMode.
 */
package com.bravotix.oms.ui.input;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputContentInfo;

import kotlin.jvm.functions.Function1;

/**
 * Wraps the recording connection so it can be detached. Once closeConnection clears delegate,
 * every call returns a neutral value (false, 0, null or an empty result) instead of reaching the
 * closed editor.
 */
public class NullableInputConnectionWrapperApi24 implements InputConnection {
    /**
     * Receives this wrapper as its only argument, and its return value is ignored. It is invoked
     * only from closeConnection, and only when a delegate was still attached at that moment.
     */
    public final Function1<NullableInputConnectionWrapperApi24, ?> onConnectionClosed;
    /**
     * Non-null until closeConnection runs. Each method reads it into a local once, so a single
     * call works against one consistent value.
     */
    public androidx.compose.foundation.text.input.internal.RecordingInputConnection delegate;

    /**
     * Neither argument is checked. A null delegate makes the wrapper start closed: every call
     * returns its fallback, and closeConnection never invokes the callback.
     */
    public NullableInputConnectionWrapperApi24(androidx.compose.foundation.text.input.internal.RecordingInputConnection delegate, Function1<NullableInputConnectionWrapperApi24, ?> onConnectionClosed) {
        this.onConnectionClosed = onConnectionClosed;
        this.delegate = delegate;
    }

    @Override
    public final boolean beginBatchEdit() {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // A false result after close means no batch was started. Because endBatchEdit also
            // returns false without forwarding, a begin sent before close and an end sent after it
            // never reach the delegate as a pair.
            return inputConnection.beginBatchEdit();
        }
        return false;
    }

    @Override
    public final boolean clearMetaKeyStates(int i) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // The meta-state mask is passed through unchanged.
            return inputConnection.clearMetaKeyStates(i);
        }
        return false;
    }

    @Override
    public final void closeConnection() {
        // The connection is forwarded once, then the delegate is dropped, then onConnectionClosed
        // is called with this wrapper. A second close finds delegate null and does nothing, so the
        // callback runs at most once per wrapper.
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            if (inputConnection != null) {
                inputConnection.closeConnection();
                // The field is cleared only after the delegate's closeConnection returns. If that
                // call throws, delegate stays set and the callback is skipped, so a later close
                // retries both steps.
                this.delegate = null;
            }
            // By the time the callback runs, delegate is already null. Any call the callback makes
            // back into this wrapper therefore gets the closed fallbacks.
            this.onConnectionClosed.invoke(this);
        }
    }

    @Override
    public final boolean commitCompletion(CompletionInfo completionInfo) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            return inputConnection.commitCompletion(completionInfo);
        }
        return false;
    }

    /**
     * Rich content is always refused, whether or not a delegate is attached.
     */
    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int i, Bundle bundle) {
        // This is the only overridden method not declared final, so a subclass can replace this
        // refusal.
        return false;
    }

    @Override
    public final boolean commitCorrection(CorrectionInfo correctionInfo) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            return inputConnection.commitCorrection(correctionInfo);
        }
        return false;
    }

    @Override
    public final boolean commitText(CharSequence charSequence, int i) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // Under the InputConnection contract, the cursor argument is measured from the end of
            // the new text when positive and from its start otherwise. For example,
            // commitText("ab", 1) leaves the cursor just after "b".
            return inputConnection.commitText(charSequence, i);
        }
        return false;
    }

    @Override
    public final boolean deleteSurroundingText(int i, int i2) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // Counts are in UTF-16 chars. Deleting one emoji stored as a surrogate pair before the
            // cursor takes (2, 0) here but (1, 0) in deleteSurroundingTextInCodePoints.
            return inputConnection.deleteSurroundingText(i, i2);
        }
        return false;
    }

    @Override
    public final boolean deleteSurroundingTextInCodePoints(int i, int i2) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // Counts are in code points rather than chars; the delegate receives them unchanged.
            return inputConnection.deleteSurroundingTextInCodePoints(i, i2);
        }
        return false;
    }

    @Override
    public final boolean endBatchEdit() {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            return inputConnection.endBatchEdit();
        }
        return false;
    }

    @Override
    public final boolean finishComposingText() {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // After close, any composing span in the editor is left as the delegate last had it,
            // since nothing is forwarded.
            return inputConnection.finishComposingText();
        }
        return false;
    }

    @Override
    public final int getCursorCapsMode(int i) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // The requested-modes mask goes to the delegate as is. The wrapper does no masking of
            // its own.
            return inputConnection.getCursorCapsMode(i);
        }
        // After close, 0 reports no capitalization mode.
        return 0;
    }

    @Override
    public final ExtractedText getExtractedText(ExtractedTextRequest extractedTextRequest, int i) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // The request and flags pass through unchanged. After close, the fresh ExtractedText
            // is returned and no monitoring is set up, whatever the flags ask for.
            return inputConnection.getExtractedText(extractedTextRequest, i);
        }
        // After close, an empty ExtractedText is returned rather than null.
        return new ExtractedText();
    }

    @Override
    public final Handler getHandler() {
        // Returning null leaves input calls on the default thread instead of a dedicated handler.
        return null;
    }

    @Override
    public final CharSequence getSelectedText(int i) {
        CharSequence selectedText;
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        // A null result from the delegate is also turned into an empty string, so callers never
        // get null selected text.
        if (inputConnection != null && (selectedText = inputConnection.getSelectedText(i)) != null) {
            return selectedText;
        }
        return "";
    }

    @Override
    public final CharSequence getTextAfterCursor(int i, int i2) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // The length limit and flags go to the delegate unchanged, and its result, including
            // null, is returned as is.
            return inputConnection.getTextAfterCursor(i, i2);
        }
        // Unlike getSelectedText, this returns null once the connection is closed.
        return null;
    }

    @Override
    public final CharSequence getTextBeforeCursor(int i, int i2) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            return inputConnection.getTextBeforeCursor(i, i2);
        }
        // Same null result after close as getTextAfterCursor.
        return null;
    }

    @Override
    public final boolean performContextMenuAction(int i) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // The menu action id is forwarded without checking which action it names.
            return inputConnection.performContextMenuAction(i);
        }
        return false;
    }

    @Override
    public final boolean performEditorAction(int i) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // The editor action id, such as an IME action constant, is forwarded unchanged. After
            // close, the action is dropped and false is reported.
            return inputConnection.performEditorAction(i);
        }
        return false;
    }

    @Override
    public final boolean performPrivateCommand(String str, Bundle bundle) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // The command name and bundle reach the delegate without validation. Null handling is
            // left to the delegate.
            return inputConnection.performPrivateCommand(str, bundle);
        }
        return false;
    }

    @Override
    public final boolean reportFullscreenMode(boolean z) {
        // Fullscreen mode changes are never forwarded and always report false.
        return false;
    }

    @Override
    public final boolean requestCursorUpdates(int i) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // After close, false tells the caller that no cursor updates will be delivered.
            return inputConnection.requestCursorUpdates(i);
        }
        return false;
    }

    @Override
    public final boolean sendKeyEvent(KeyEvent keyEvent) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // Key events arriving after close are dropped and reported as not handled.
            return inputConnection.sendKeyEvent(keyEvent);
        }
        return false;
    }

    @Override
    public final boolean setComposingRegion(int i, int i2) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // Start and end are forwarded without clamping or reordering, so out-of-range or
            // reversed values are the delegate's to handle.
            return inputConnection.setComposingRegion(i, i2);
        }
        return false;
    }

    @Override
    public final boolean setComposingText(CharSequence charSequence, int i) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // Uses the same cursor rule as commitText. For example, setComposingText("ab", 1)
            // places the cursor after the composing text.
            return inputConnection.setComposingText(charSequence, i);
        }
        return false;
    }

    @Override
    public final boolean setSelection(int i, int i2) {
        androidx.compose.foundation.text.input.internal.RecordingInputConnection inputConnection = this.delegate;
        if (inputConnection != null) {
            // Like setComposingRegion, the bounds are passed through raw, with no range check in
            // this wrapper.
            return inputConnection.setSelection(i, i2);
        }
        return false;
    }
}

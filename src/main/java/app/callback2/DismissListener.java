package app.callback2;

import com.mimelio.jia.model.OtherTimeInfo;

/**
 * Receives the edited copy when TimeRangePopup's Save is tapped.
 */
public interface DismissListener {
    void onDismiss(OtherTimeInfo info);
}

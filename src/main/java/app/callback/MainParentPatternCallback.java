/*
 * After the server accepts a parent-mode change, this callback flips parentPattern between "1" and
 * "2" locally, in both selectedStudent and the matching list entry, and then redraws the student
 * list.
 */
package app.callback;

import app.callback2.JsonCallback;

import com.mimelio.jia.MainActivity;
import com.mimelio.jia.model.StudentInfo;

import org.json.JSONObject;

public class MainParentPatternCallback implements JsonCallback {
	public final MainActivity activity;
	public MainParentPatternCallback(MainActivity act) {
		this.activity = act;
	}
	@Override
	public void onResponse(JSONObject data) {
		activity.dismissLoading();
		if(data != null) {
			// 找到学生，本地更新
			for(StudentInfo s : activity.students) {
				// The match is by id, so selectedStudent and the list entry can be different
				// objects and both are updated.
				if(s.getId().equals(activity.selectedStudent.getId())) {
					// The new value comes from the list entry: "1" becomes "2" and any other value
					// becomes "1".
					if(s.getParentPattern().equals("1")) {
						activity.selectedStudent.setParentPattern("2");
						s.setParentPattern("2");
					} else {
						activity.selectedStudent.setParentPattern("1");
						s.setParentPattern("1");
					}
				}
			}

			// 刷新UI
			activity.refreshStudentList();
		}
	}
}

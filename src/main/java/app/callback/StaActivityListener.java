package app.callback;

import com.mimelio.jia.StaActivity;

import d.g.a.b.c.c_2;

/**
 * Only the activity reference is kept; this class adds no method bodies.
 */
public class StaActivityListener implements c_2 {
	public final StaActivity activity;
	public StaActivityListener(StaActivity act) {
		this.activity = act;
	}
}

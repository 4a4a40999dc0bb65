/*
 * A pager fragment that inflates the layout resource stored in its arguments and hands the new
 * view, with its page index, to a CustomFragmentActivity so it can build the matching CustomPage.
 * NewInstance packs the layout ID and index into the arguments; onCreateView reads them back on
 * every view creation. The public no-argument constructor lets the system re-create the fragment,
 * in which case the host is found through getActivity().
 */
package myutils.activity.tabs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("NewApi")
public class CustomFragment extends Fragment {

	/**
	 * Argument key for the layout resource ID that onCreateView inflates.
	 */
	public static final String EXTRA_SCREEN = "EXTRA_SCREEN";
	/**
	 * Argument key for the page index forwarded to UpdateScreen.
	 */
	public static final String EXTRA_ID     = "EXTRA_ID";
	
	final private CustomFragmentActivity activity;
	
	/**
	 * The fragment keeps the activity given here and reports its view to that object, not to
	 * getActivity(). One the system recreates has none and reports to getActivity().
	 */
	protected CustomFragment(CustomFragmentActivity act) {
		activity = act;
	}
	
	public CustomFragment() {
		this(null);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    
	    // Each time state is saved, the fragment is also marked as visible to the user.
	    setUserVisibleHint(true);
	}

	public static final CustomFragment NewInstance(CustomFragmentActivity act, int screenId, int id) {
        CustomFragment f = new CustomFragment(act);

        Bundle bdl = new Bundle(1);
        bdl.putInt(EXTRA_SCREEN, screenId);
        bdl.putInt(EXTRA_ID, id);
        
        f.setArguments(bdl);

        return f;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must have been set (NewInstance does this); a fragment without them would fail
		// on getArguments().
		int screenId = this.getArguments().getInt(EXTRA_SCREEN);
		int id = this.getArguments().getInt(EXTRA_ID);
		
		// attachToRoot is false because the pager attaches the returned view itself; a host that
		// is not a CustomFragmentActivity makes the cast below throw.
		View v = inflater.inflate(screenId, container, false);
		
        (activity != null ? activity : (CustomFragmentActivity) getActivity()).UpdateScreen(v, id);
		
		return v;
    }
}

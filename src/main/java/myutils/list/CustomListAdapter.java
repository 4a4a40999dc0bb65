/*
 * Keeps items in an internal list that Add appends to. getView inflates viewTemplateId for each
 * row and passes the item, the new view and its position to the subclass's InitView, which binds
 * the data. Item ids are simply positions, so they change whenever items shift.
 */
package myutils.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List of items shown with one layout, viewTemplateId; the subclass fills each inflated view in
 * InitView.
 */
public abstract class CustomListAdapter<T> extends BaseAdapter
{
	protected final List<T> items = new ArrayList<T>();
	protected final LayoutInflater inflater;
	protected final int viewTemplateId;

	public CustomListAdapter(Context ctx, int viewId) {
		inflater = LayoutInflater.from(ctx);
		viewTemplateId = viewId;
	}

	public void Add(T item) {
		items.add(item);
	}

	abstract protected void InitView(T item, View view, int position);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, with attachToRoot false, so the parent's layout
		// params apply while the list adds the view itself.
		View view = inflater.inflate(viewTemplateId, parent, false);
		InitView(items.get(position), view, position);
		return view;
	}
}

package myutils.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import myutils.Logger;

/**
 * Flattens the sections into one list, in insertion order: each section takes one header row and
 * then its item rows, two items a row. With sections of 4 and 2 items, positions 0 and 3 are
 * headers and there are 5 rows in all.
 */
public abstract class CategoryListAdapter<ItemType, CategoryType> extends BaseAdapter{
    // Entries in list
    private final Map<String,Adapter> sections = new LinkedHashMap<String,Adapter>();

    private final HeaderAdapter<CategoryType> headers;
    
    private final static int TYPE_SECTION_HEADER = 0;
    
    public CategoryListAdapter(HeaderAdapter<CategoryType> header) {
        headers = header;
    }    
    
    abstract public CategoryAdapter<ItemType> CreateCategory(CategoryType cat);
    
    /**
     * A repeated catName replaces that section's adapter in its first slot, but headers still
     * gains another entry. The header index used in getView then no longer matches.
     */
    public void AddSection(String catName, CategoryType cat) {
    	CategoryAdapter<ItemType> adap = CreateCategory(cat);
    	// The order of headers must follow the order of sections, because getView finds a
    	// section's header by its index.
    	headers.Add(cat);        
        sections.put(catName, adap);
    }   
    
    /**
     * For a header row this returns the section name, not a CategoryType. Past the end it returns
     * null.
     */
    @Override
    public Object getItem(int position) {
        for(Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            
            // check if position inside this section
            if(position == 0) return section;
            if(position < size) return adapter.getItem(position - 1);
            
            // otherwise jump into next section
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        // total together all sections, plus one for each section header
        int total = 0;
        for(Adapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
        return total;
    }
    
    @Override
    public int getViewTypeCount() {
        // assume that headers count as one, then total all sections
        int total = 1;
        for(Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    /**
     * Headers are type 0. Each section's item types are shifted by 1 plus the type counts of the
     * sections before it. With two sections of one type each, the types are 0, 1 and 2. Past the
     * end it returns -1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for(Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            
            // check if position inside this section
            if(position == 0) return TYPE_SECTION_HEADER;
            if(position < size) return type + adapter.getItemViewType(position - 1);
            
            // otherwise jump into next section
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }
 
    @Override
    public boolean isEnabled(int position) {
        // Positions past the end give -1, so they count as enabled.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for(Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            
            // check if position inside this section
            if(position == 0) return headers.getView(sectionnum, convertView, parent);
            if(position < size) return adapter.getView(position - 1, convertView, parent);
            
            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    
    // Cat adapter 
    static abstract public class CategoryAdapter<ItemType> extends CustomListAdapter<ItemType>
    {	
		private final static String TAG = "CategoryAdapter";
		private final Context context;
		
    	/**
    	 * Each row shows two items: row p holds items 2p and 2p+1.
    	 */
    	public CategoryAdapter(Context ctx, int viewId) {
    		super(ctx, viewId);
    		context = ctx;
    	}
    	
    	@Override
    	public int getCount() {
    		return items.size() / 2;
    	}
    	
    	@Override
    	public Object getItem(int position) {
    		return items.subList(position * 2, position * 2 + 2);
    	}
    	
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            //crete horizontal line for 2 views
        	
        	int pos = position * 2;
        	// An odd last item makes no row of its own, so it is never drawn.
        	if((pos + 1) >= items.size())
        	{
        		Logger.E(TAG, "out of bounds");
        		return convertView;
        	}
        	
    		LinearLayout layout = new LinearLayout(context);

    		ItemType item0 = items.get(pos);
    		ItemType item1 = items.get(pos + 1);
    		
    		//init views
    		View view0 = inflater.inflate(viewTemplateId, null);
			View view1 = inflater.inflate(viewTemplateId, null);
			InitView(item0, view0, pos);   
			InitView(item1, view1, pos + 1);
    		
    		//create layout
    		layout.setOrientation(LinearLayout.HORIZONTAL);    		
    		layout.addView(view0);
    		layout.addView(view1);
    		
    		// Equal weights split the row's width evenly between the two views.
    		view0.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    		view1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    		    		
    		//set view
    		convertView = layout;  
            return convertView;
        }    	
    }
    
    // Header adapter
    static abstract public class HeaderAdapter<CategoryType> extends CustomListAdapter<CategoryType>
    {	
    	public HeaderAdapter(Context ctx, int viewId) {
    		super(ctx, viewId);
    	}
    }
}

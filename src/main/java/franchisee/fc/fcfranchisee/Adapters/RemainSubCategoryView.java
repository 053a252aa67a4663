/*
 * ListView adapter that shows each remaining subcategory as a row with its category and
 * subcategory name. getView reuses a recycled row when the list offers one and inflates a new one
 * otherwise.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Models.RemainSubCatMOdel;
import franchisee.fc.fcfranchisee.R;

import java.util.ArrayList;

public class RemainSubCategoryView extends BaseAdapter {

    /**
     * The inflater of the context given to this instance.
     */
    private LayoutInflater inflater = null;
    Context context;
    ArrayList<RemainSubCatMOdel> subCatMOdels;



    public  RemainSubCategoryView (Context context,ArrayList<RemainSubCatMOdel> subCatMOdels){

        this.context = context;
        this.subCatMOdels = subCatMOdels;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return subCatMOdels.size();
    }

    /**
     * Lookups through the adapter return no model and id 0, so code that needs a row's data must
     * read it from the list passed in.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View vi = convertView;
        // Inflating with a null parent drops the row layout's root layout parameters, so the
        // ListView applies its defaults.
        if(convertView == null)
            vi = inflater.inflate(R.layout.remain_sub_cat_row, null);

        TextView cat = (TextView)vi.findViewById(R.id.cat);
        TextView subCat = (TextView)vi.findViewById(R.id.subcat);

        // Both texts are set on every call, overwriting whatever a recycled row showed before.
        cat.setText(subCatMOdels.get(position).getCaregory());
        subCat.setText(subCatMOdels.get(position).getSubCat());

        return vi;
    }
}

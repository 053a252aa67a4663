/*
 * Lists the rating options of one checklist sub-category as single-choice rows with a checkbox. It
 * writes the chosen option's feedback and image URL into the hosting ExteriorAndGlassActitity,
 * which the context must be, since the holder and binding cast it directly. Selection lives in
 * each model's selected flag. Taps and checkbox changes call updateData, which flips flags and
 * notifies, and onBindViewHolder then redraws the checkboxes from those flags. In VIEW mode the
 * rows only display a saved choice.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Activities.ExteriorAndGlassActitity;
import franchisee.fc.fcfranchisee.Models.CheckListSubCategoryRating;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;

import java.util.ArrayList;

public class AdapterRatingsOptions extends RecyclerView.Adapter<AdapterRatingsOptions.ViewHolderRatingOptions> {
    private Context mContext;


    private ArrayList<CheckListSubCategoryRating> listSubCatRattings;

    /**
     * Returns the live list itself, so callers read the selected flags that updateData has set.
     */
    public ArrayList<CheckListSubCategoryRating> getListSubCatRattings() {
        return listSubCatRattings;
    }

    public class ViewHolderRatingOptions extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView txtRatingText;
        private CheckBox checkBox;
        private TextView txtRatingVal;
        private View line;

        public ViewHolderRatingOptions(View itemView) {
            super(itemView);
            txtRatingText = (TextView)itemView.findViewById(R.id.txtRatingOptionText);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkboxRatingOption);
            txtRatingVal = (TextView) itemView.findViewById(R.id.txtRatingVal);
            line = itemView.findViewById(R.id.viewLine);
            // The activity's flag is read once, when the holder is created. In VIEW mode every
            // listener is cleared and the checkbox is disabled, so taps change nothing.
            if(((ExteriorAndGlassActitity)mContext).flag== EnumUtils.FlagType.VIEW){
                itemView.setOnClickListener(null);
                checkBox.setOnCheckedChangeListener( null);
                checkBox.setOnClickListener(null);
                checkBox.setEnabled(false);
            }else {
                itemView.setOnClickListener(this);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        ((ExteriorAndGlassActitity) mContext).hideSoftKeyboard((ExteriorAndGlassActitity) mContext);
                        // onBindViewHolder calls setChecked to match the model, and that fires
                        // this listener too. Comparing against isSelected skips those calls, so
                        // only a real user change reaches updateData.
                        if (isChecked != listSubCatRattings.get(getAdapterPosition()).isSelected())
                            updateData();
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            updateData();
        }

        /**
         * Toggles with single choice. Tapping a selected row only clears it. Tapping any other row
         * selects it, clears every other row, and stores its URL as the activity's
         * imageUploadePath. Example: rows 0 to 2 with row 1 selected; tapping row 2 leaves the
         * flags false, false, true.
         */
        public void updateData() {
            if (listSubCatRattings != null && listSubCatRattings.size() > 0) {
                if (listSubCatRattings.get(getAdapterPosition()).isSelected()) {
                    listSubCatRattings.get(getAdapterPosition()).setSelected(false);
                    // Only this row's flag changed, so redrawing a single item is enough.
                    notifyItemChanged(getAdapterPosition());
                } else {
                    for (int i = 0; i < listSubCatRattings.size(); i++) {
                        if (getAdapterPosition() == i) {
                            ((ExteriorAndGlassActitity) mContext).imageUploadePath = listSubCatRattings.get(i).getUrl();
                            listSubCatRattings.get(i).setSelected(true);
                        } else
                            listSubCatRattings.get(i).setSelected(false);
                    }
                    // Other rows may have been cleared as well, so the whole list is redrawn.
                    notifyDataSetChanged();
                }
            }
        }
    }

    private static final String TAG = "AdapterRatingsOptions";

    public AdapterRatingsOptions(Context context, ArrayList<CheckListSubCategoryRating> listSubCatArray) {
        this.listSubCatRattings = listSubCatArray;
        this.mContext = context;
    }

    @Override
    public ViewHolderRatingOptions onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_rating_options,parent, false);
        return new ViewHolderRatingOptions(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderRatingOptions holder, int position) {
        holder.txtRatingText.setText(listSubCatRattings.get(position).getRatingText());
        holder.txtRatingVal.setText(listSubCatRattings.get(position).getRatting() + "");
        Logger.getInstanceLogger().printVerbose("AAA", "IS Selected :" + listSubCatRattings.get(position).isSelected()  + "rating  :" + listSubCatRattings.get(position).getRatingId());

        // Binding a selected row also pushes its data into the activity. Feedback goes into
        // etFeedback unless it is null or the text "null". The URL goes into imageUploadePath
        // unless it is null, "null" in any case, or blank. Unselected rows leave both untouched.
        if (listSubCatRattings.get(position).isSelected()) {
            holder.checkBox.setChecked(true);
            if (listSubCatRattings.get(position).getFeedback() != null && !listSubCatRattings.get(position).getFeedback().equals("null")) {
                ((ExteriorAndGlassActitity) mContext).etFeedback.setText(listSubCatRattings.get(position).getFeedback());
            }
            Logger.getInstanceLogger().printVerbose(TAG,"test image url:"+listSubCatRattings.get(position).getUrl());
            if(listSubCatRattings.get(position).getUrl() != null && !listSubCatRattings.get(position).getUrl().equalsIgnoreCase("null") && !listSubCatRattings.get(position).getUrl().trim().equals("")) {
                ((ExteriorAndGlassActitity) mContext).imageUploadePath = listSubCatRattings.get(position).getUrl();
            }
        }
        else
            holder.checkBox.setChecked(false);
        // Hides the divider under the last row only.
        if (position == listSubCatRattings.size() - 1)
            holder.line.setVisibility(View.GONE);
        else
            holder.line.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return  listSubCatRattings.size();
    }



}

/*
 * Shows a list of past sub-category ratings in a RecyclerView, one row per SubcatRatingModel, with
 * each score coloured by how close it is to its maximum. The list is held by reference. A row tap
 * passes that row's model to the ILastRatingItemClickListner given to the constructor.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Interface.ILastRatingItemClickListner;
import franchisee.fc.fcfranchisee.Models.SubcatRatingModel;
import franchisee.fc.fcfranchisee.R;

import java.util.ArrayList;

public class AdapterRatingViewMore extends RecyclerView.Adapter<AdapterRatingViewMore.ViewHolderViewMore> {
    private ArrayList<SubcatRatingModel> listSubCatRatModel;
    private Context mContext;




    public class ViewHolderViewMore extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvRating;
        TextView tvOptionText;
        TextView tvDate,tvOutOf;

        public ViewHolderViewMore(View itemView) {
            super(itemView);
            tvRating = (TextView)itemView.findViewById(R.id.tvRating);
            tvOptionText = (TextView)itemView.findViewById(R.id.txtRatingOptionText);
            tvDate = (TextView)itemView.findViewById(R.id.tvDate);
            tvOutOf = (TextView)itemView.findViewById(R.id.tvRatingOutOf);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition maps the tapped holder back to its current list index, so the
            // listener gets the model bound to this row even after the holder has been recycled.
            iLastRatingItemClickListner.onItemClickListne(listSubCatRatModel.get(getAdapterPosition()));
        }


    }

    private ILastRatingItemClickListner iLastRatingItemClickListner;




    public AdapterRatingViewMore(Context context, ArrayList<SubcatRatingModel> subCatRatingModel,ILastRatingItemClickListner lastRatingItemClickListner) {
        this.listSubCatRatModel = subCatRatingModel;
        this.mContext = context;
        this.iLastRatingItemClickListner=lastRatingItemClickListner;
    }


    @Override
    public ViewHolderViewMore onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_more_ratting,parent, false);
        return new ViewHolderViewMore(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderViewMore holder, int position) {
        // Both values arrive as strings. Double.parseDouble throws on null or non-numeric text, so
        // every model must carry a numeric rating and maximum.
        double rating=Double.parseDouble(listSubCatRatModel.get(position).getRatingVal());
        double outOf=Double.parseDouble(listSubCatRatModel.get(position).getRateOutof());
        // The ratio picks the colour: below 0.3 is red, below 0.6 is yellow, and anything else is
        // green. For example, 2 of 5 gives 0.4, which is yellow. A positive rating over 0 gives
        // Infinity and 0/0 gives NaN; both fail the two comparisons and end green.
        double ratingRatio = rating/outOf;
        if (ratingRatio<0.3)
            holder.tvRating.setTextColor(ContextCompat.getColor(mContext, R.color.red300));
        else
            if (ratingRatio<0.6)
                holder.tvRating.setTextColor(ContextCompat.getColor(mContext, R.color.yellow500));
            else
                holder.tvRating.setTextColor(ContextCompat.getColor(mContext, R.color.green500));


        // Shows the parsed double, so "4" appears as "4.0". The out-of text below is built the
        // same way, for example "(4.0/5.0)".
        holder.tvRating.setText(rating+"");
        holder.tvDate.setText(listSubCatRatModel.get(position).getRatingDate());
        holder.tvOptionText.setText(listSubCatRatModel.get(position).getQuestion());
        holder.tvOutOf.setText("("+rating+"/"+outOf+")");

    }

    @Override
    public int getItemCount() {
        return listSubCatRatModel.size();
    }


}

/*
 * Lists a store's past visit reports; each row shows a numbered title, a formatted date, and the
 * average score coloured against its maximum. The list stays null until setReportList supplies it.
 * A row tap opens the visit screen in VIEW mode for that report's visit, taking the store name and
 * FCID from the hosting ActivityReportListOfStore, which the context must be.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Activities.ActivityReportListOfStore;
import franchisee.fc.fcfranchisee.Models.ReportModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.Utils;

import java.util.ArrayList;

public class AdapterReportListOfStore extends RecyclerView.Adapter<AdapterReportListOfStore.MyViewHolder>
{
    Context mContext;
    private ArrayList<ReportModel> reporDatetList;

    public AdapterReportListOfStore(Context mContext)
    {
        this.mContext = mContext;
    }

    public ArrayList<ReportModel> getStoreList()
    {
        return reporDatetList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView tvTitle,tvDate,tvRating,tvRatingOutOf;
        public MyViewHolder(View view)
        {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvRating = (TextView) view.findViewById(R.id.tvRating);
            tvRatingOutOf = (TextView) view.findViewById(R.id.tvRatingOutOf);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            Log.d("test","v.getId : "+v.getId());
            // The listener sits on the row root view. When that view has no id, getId returns
            // View.NO_ID and the visit opens. If the root had an id, the tap would fall to default
            // and do nothing.
            switch (v.getId())
            {

                case View.NO_ID:


                    IntentUtils.startVisitStartActivity(mContext,((ActivityReportListOfStore)mContext).storeName, ((ActivityReportListOfStore)mContext).storeFcid, reporDatetList.get(getAdapterPosition()).getVistId(), EnumUtils.FlagType.VIEW);

                    break;

                default:
                    break;
            }


        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_report_list, parent, false);

        return new MyViewHolder(itemView);
    }




    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        // Uses the same colour bands: a ratio below 0.3 is red, below 0.6 is yellow, otherwise
        // green. For example, 3.5 of 5 is 0.7, which is green. Both strings must parse as doubles,
        // or parseDouble throws.
        double rating=Double.parseDouble(reporDatetList.get(position).getAverageScoring());
        double outOf=Double.parseDouble(reporDatetList.get(position).getRatingOutOf());
        double ratingRatio = rating/outOf;

            if (ratingRatio<0.3)
            holder.tvRating.setTextColor(ContextCompat.getColor(mContext, R.color.red300));
        else
            if (ratingRatio<0.6)
                holder.tvRating.setTextColor(ContextCompat.getColor(mContext, R.color.yellow500));
            else
                holder.tvRating.setTextColor(ContextCompat.getColor(mContext, R.color.green500));



        // Numbers the rows in reverse: with 5 reports, position 0 reads "Report 5" and the last
        // row reads "Report 1".
        holder.tvTitle.setText("Report "+(getItemCount()-position));
        holder.tvDate.setText(Utils.getFormatedDate(reporDatetList.get(position).getRatingDate()));
        holder.tvRatingOutOf.setText("("+reporDatetList.get(position).getAverageScoring()+"/"+reporDatetList.get(position).getRatingOutOf()+")");
        // Shows the raw string rather than the parsed value used for the colour, so "3.50" stays
        // exactly as written.
        holder.tvRating.setText(reporDatetList.get(position).getAverageScoring());
    }


    @Override
    public int getItemCount()
    {
        // Returns zero when the list is null or empty, so the adapter can be attached before any
        // data arrives.
        return reporDatetList != null && reporDatetList.size() > 0 ? reporDatetList.size() : 0;
    }

    public void setReportList(ArrayList<ReportModel> listStores)
    {
        // Keeps the caller's list by reference and redraws every row.
        reporDatetList = listStores;
        notifyDataSetChanged();
    }
}

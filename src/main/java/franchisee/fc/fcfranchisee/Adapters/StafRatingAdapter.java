/*
 * Shows each active salesperson as a row with their name and staff score out of total, and lets
 * the user pick a role for that person. Tapping a row logs an analytics event and opens a dialog
 * with two choices, manager or staff. Either choice closes the dialog, logs another event with the
 * person's id, and hands the row position and a role string to the listener supplied at
 * construction. setPersonList swaps in a new list and redraws every row.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Interface.ISalespersonListener;
import franchisee.fc.fcfranchisee.Models.ActiveSalesPerson;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * This adapter used in staff rating list
 */

public class StafRatingAdapter extends RecyclerView.Adapter<StafRatingAdapter.MyViewHolder>{
    ArrayList<ActiveSalesPerson> mActiveSalesPersonArrayList;
    Context context;
    ISalespersonListener mISalespersonListener;
    /**
     * The "#.#" pattern keeps at most one decimal digit and drops a trailing zero, so 4.0 prints
     * as "4" and 7.56 as "7.6".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.#");
    public StafRatingAdapter(ArrayList<ActiveSalesPerson> activeSalesPersonArrayList, Context context,ISalespersonListener iSalespersonListener) {
        this.mActiveSalesPersonArrayList = activeSalesPersonArrayList;
        this.context = context;
        mISalespersonListener = iSalespersonListener;
    }



    /**
     * adaptoPos indexes the current list, so the list must not shrink between the row tap and the
     * dialog choice. Both choices first dismiss the dialog, then log the event with the person's
     * id, then call getPersonDetails. They differ only in the role string passed: "Manager" with a
     * capital letter, or lowercase "staff".
     */
    public void messageDialog(final int adaptoPos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View dialog_layout = LayoutInflater.from(context).inflate(R.layout.dialog_persons, null);
        builder.setView(dialog_layout);
        final TextView staffTv = (TextView) dialog_layout.findViewById(R.id.dailog_persons_staff_tv);
        final TextView managerTv = (TextView) dialog_layout.findViewById(R.id.dailog_persons_manager_tv);
        final AlertDialog myDialog;

        myDialog = builder.create();
        myDialog.show();
        managerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();

                StoreVisitAnalytics.staffListItem_Onclick(context,StafRatingAdapter.class.getSimpleName(),"","","","Staff List item clicked",mActiveSalesPersonArrayList.get(adaptoPos).getId());
                mISalespersonListener.getPersonDetails(adaptoPos, "Manager");
            }
        });
        staffTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                StoreVisitAnalytics.staffListItem_Onclick(context,StafRatingAdapter.class.getSimpleName(),"","","","Staff List item clicked",mActiveSalesPersonArrayList.get(adaptoPos).getId());
                mISalespersonListener.getPersonDetails(adaptoPos, "staff");
            }
        });

    }

    /**
     * notifyDataSetChanged makes the RecyclerView rebind every visible row from the new list.
     */
    public void setPersonList(ArrayList<ActiveSalesPerson> activeSalesPersonArrayList) {
        this.mActiveSalesPersonArrayList = activeSalesPersonArrayList;
        notifyDataSetChanged();
    }

    @Override
    public StafRatingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_persons_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StafRatingAdapter.MyViewHolder holder, int position) {
        holder.tvPersonName.setText(mActiveSalesPersonArrayList.get(position).getSalesPersonName());
        // The score and total are each parsed to a Double and formatted with the "#.#" pattern,
        // then joined with a slash. A score of 4.0 out of 10.0 shows as "4/10".
        holder.tv_outofRatingStaff.setText(decimalFormat.format(Double.valueOf(mActiveSalesPersonArrayList.get(position).getStaffScore()))+"/"+ decimalFormat.format(Double.valueOf(mActiveSalesPersonArrayList.get(position).getStaffTotalScore())));
    }

    @Override
    public int getItemCount() {
        return mActiveSalesPersonArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPersonName,tv_outofRatingStaff;
        private View viewLine;
        private View llViewHolder;

        public MyViewHolder(View view) {
            super(view);
            tvPersonName = (TextView) view.findViewById(R.id.item_person_name_tv);
            tv_outofRatingStaff = (TextView) view.findViewById(R.id.tv_outofRatingStaff);
            llViewHolder = view.findViewById(R.id.item_persons_layout);
            viewLine = view.findViewById(R.id.item_person_name_view);
            // The listener is attached once, when the holder is created, and is not attached again
            // at bind time. It therefore reads getAdapterPosition at click time, so a recycled
            // holder opens the dialog for whichever person it currently shows. This first
            // analytics event carries an empty id; the dialog logs a second event that carries the
            // real one.
            llViewHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StoreVisitAnalytics.staffListItem_Onclick(context,StafRatingAdapter.class.getSimpleName(),"","","","Staff List item clicked","");
                    messageDialog(getAdapterPosition());
                }
            });

        }
    }
}

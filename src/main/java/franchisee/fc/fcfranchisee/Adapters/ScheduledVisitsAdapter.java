/*
 * Binds a list of Visits to rows of row_item_scheduled_visit, each row showing the store name,
 * city, formatted date, store id and a coloured "Store"/"Staff" label. The VisitTypesEnum given at
 * construction decides what a tap does. Tapping a row's main layout calls one OnVisitClickListner
 * method chosen by that type. Tapping the option layout opens a dialog whose buttons call the
 * listener. Every handler looks the visit up in the adapter's list by position at click time, so
 * the list must still hold that row when the user taps.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Interface.OnVisitClickListner;
import franchisee.fc.fcfranchisee.Models.Visits;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.Utils;
import franchisee.fc.fcfranchisee.Utils.VisitTypesEnum;

import java.util.ArrayList;

public class ScheduledVisitsAdapter extends RecyclerView.Adapter<ScheduledVisitsAdapter.ViewHolder> {
    private final static String TAG = "ScheduledVisitsAdapter";
    /**
     * Holds the reference passed to the constructor, indexed by adapter position; bind and every
     * click handler read from it.
     */
    private ArrayList<Visits> visits;
    private Context mContext;
    /**
     * Fixed for the adapter's lifetime; it picks the row-tap action and, for ONGOING, which dialog
     * buttons are shown.
     */
    private VisitTypesEnum mVisitTypesEnum;
    /**
     * Every handler calls this listener directly with no null check, so a null listener throws on
     * the first tap.
     */
    private OnVisitClickListner mOnVisitClickListner;


    public ScheduledVisitsAdapter(Context aContext, ArrayList<Visits> visits, VisitTypesEnum VisitType, OnVisitClickListner onVisitClickListner) {
        this.mContext = aContext;
        this.visits = visits;
        this.mVisitTypesEnum = VisitType;
        mOnVisitClickListner = onVisitClickListner;
    }

    @Override
    public ScheduledVisitsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {

        // Passing false for attachToRoot lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_item_scheduled_visit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Visits visit = visits.get(position);
        holder.tvStoreName.setText(visit.getStoreName());
        holder.tvStoreAreaName.setText(visit.getCity());
        // Date and type labels are forced visible on each bind, whatever the layout default is.
        holder.tvDate.setVisibility(View.VISIBLE);
        holder.tvVisitType.setVisibility(View.VISIBLE);
        visit.getVisit_for();

        // Null, "store" or "staff" in any case is shown unchanged. Any other value is rewritten in
        // the model to "Store", so "outlet" becomes "Store" both on screen and in the Visits
        // object.
        if (visit.getVisit_for()==null||visit.getVisit_for().equalsIgnoreCase("store")||visit.getVisit_for().equalsIgnoreCase("staff")) {
            holder.tvVisitType.setText(visit.getVisit_for());
        } else {
            visit.setVisit_for("Store");
            holder.tvVisitType.setText("Store");
        }
        // The colour follows the possibly rewritten value. Any case of "store" gets the red, while
        // null or "staff" gets the blue. The null check keeps a null visit_for from throwing here.
        if (visit.getVisit_for()!=null&&  visit.getVisit_for().equalsIgnoreCase("store")) {
            holder.tvVisitType.setTextColor(Color.parseColor("#C61D56"));
        } else {
            holder.tvVisitType.setTextColor(Color.parseColor("#1d5bcc"));
        }

        holder.tvDate.setText(Utils.getFormatedDate(visit.getVisitDate()));
        holder.tvFcid.setText(visit.getStoreId());
        switch (mVisitTypesEnum) {
        }
    }

    /**
     * Builds a dialog from cutom_dialog titled with the store name at adaptoPos. Only ONGOING
     * changes button visibility: Reschedule and Start Visit are shown, Confirm and View Report are
     * hidden. For other types the buttons keep the layout's visibility.
     */
    public void messageDialog(final int adaptoPos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);


        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        final View dialog_layout = layoutInflater.inflate(R.layout.cutom_dialog, null);

        builder.setView(dialog_layout);

        TextView btnReschedule = (TextView) dialog_layout.findViewById(R.id.btnReschedule);
        TextView btnConfirm = (TextView) dialog_layout.findViewById(R.id.btnConfirm);
        TextView btnViewReport = (TextView) dialog_layout.findViewById(R.id.btnViewReport);
        TextView btnStartVisit = (TextView) dialog_layout.findViewById(R.id.btnStartVisit);
        TextView textViewTitle = (TextView) dialog_layout.findViewById(R.id.textViewTitle);
        textViewTitle.setText(visits.get(adaptoPos).getStoreName());
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        switch (mVisitTypesEnum) {
            case ONGOING:

                btnConfirm.setVisibility(View.GONE);
                btnReschedule.setVisibility(View.VISIBLE);
                btnStartVisit.setVisibility(View.VISIBLE);
                btnViewReport.setVisibility(View.GONE);
                break;
        }
        // The dialog is created before the button listeners are set, because each listener
        // captures the final myDialog to dismiss it.
        final AlertDialog myDialog = builder.create();
        myDialog.show();

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // Each button dismisses the dialog first and then passes the visit read from the
                // list at click time, not at dialog-open time.
                mOnVisitClickListner.OnConfirmButtonClickListner(visits.get(adaptoPos));
            }
        });
        btnViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                mOnVisitClickListner.OnViewReportButtonClickListner(visits.get(adaptoPos));
            }
        });
        btnStartVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                mOnVisitClickListner.OnStartVisitButtonClickListner(visits.get(adaptoPos));
            }
        });
        btnReschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                mOnVisitClickListner.OnRechduleButtonClickListner(visits.get(adaptoPos));
            }
        });

    }

    @Override
    public int getItemCount() {
        return visits.size();
    }

    /**
     * These field initialisers run right after super(view) sets itemView, so every lookup searches
     * the inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View optionlayout = itemView.findViewById(R.id.optionlayout);
        View mainlinearLayout = itemView.findViewById(R.id.mainlinearLayout);
        TextView tvStoreName = (TextView) itemView.findViewById(R.id.tvStoreName);
        TextView tvStoreAreaName = (TextView) itemView.findViewById(R.id.tvStoreAreaName);
        TextView tvDate = (TextView) itemView.findViewById(R.id.tvSheduleDate);
        TextView tvFcid = (TextView) itemView.findViewById(R.id.tvFcid);
        TextView tvVisitType = (TextView) itemView.findViewById(R.id.tvVisitType);


        public ViewHolder(View view) {
            super(view);

            optionlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it follows any moves since
                    // the row was bound.
                    messageDialog(getAdapterPosition());
                }
            });

            mainlinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VISITED opens the report, OVERDUE reschedules and ONGOING starts the visit.
                    // SCHEDULED uses the start-visit overload that also receives the type. Any
                    // other type does nothing on a row tap.
                    switch (mVisitTypesEnum) {
                        case VISITED:
                            mOnVisitClickListner.OnViewReportButtonClickListner(visits.get(getAdapterPosition()));
                            break;
                        case OVERDUE:
                            mOnVisitClickListner.OnRechduleButtonClickListner(visits.get(getAdapterPosition()));
                            break;
                        case ONGOING:
                            mOnVisitClickListner.OnStartVisitButtonClickListner(visits.get(getAdapterPosition()));
                            break;
                        case SCHEDULED:
                            mOnVisitClickListner.OnStartVisitButtonClickListner(visits.get(getAdapterPosition()), mVisitTypesEnum);
                            break;

                    }

                }
            });

        }
    }

    /**
     * Shows custom_dialog_startvisit with two buttons. Staff rating calls
     * onStaffRatingButtonClickListener and store rating calls the two-argument start-visit method.
     * Both pass the parameter mVisitTypesEnum, which shadows the field of the same name.
     */
    private void selectionDialog(final int adaptoPos, final VisitTypesEnum mVisitTypesEnum) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);


        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        final View dialog_layout = layoutInflater.inflate(R.layout.custom_dialog_startvisit, null);

        builder.setView(dialog_layout);

         TextView btnStoreRating_ong = (TextView) dialog_layout.findViewById(R.id.btnStoreRating_ong);
        TextView btnStafRating_ong = (TextView) dialog_layout.findViewById(R.id.btnStafRating_ong);

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog myDialog = builder.create();
        myDialog.show();

        btnStafRating_ong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                mOnVisitClickListner.onStaffRatingButtonClickListener(visits.get(adaptoPos), mVisitTypesEnum);
            }
        });
        btnStoreRating_ong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                mOnVisitClickListner.OnStartVisitButtonClickListner(visits.get(adaptoPos), mVisitTypesEnum);
            }
        });
    }
}

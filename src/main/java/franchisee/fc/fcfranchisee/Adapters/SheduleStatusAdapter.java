/*
 * Binds Visits to the shared row layout, filling in the visit's username and its unformatted date
 * string, and wires per-row action buttons chosen by the visit's status. Start and Resume hand the
 * visit back through ShowSuccessMsgListner.startVisit. Reschedule opens ResescheduleActivity, and
 * View Report opens either a store report or PersonsListActivity depending on visit_for. Delete
 * shows a confirmation and then sends the visit id through DeleteVisitHelper. Two fields are
 * shared across all rows: visitsStatus is reassigned on every bind and click, and
 * position_to_delete carries the tapped row from the delete click to the dialog's Delete button.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Activities.PersonsListActivity;
import franchisee.fc.fcfranchisee.Activities.ResescheduleActivity;
import franchisee.fc.fcfranchisee.Models.Visits;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.IntentUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.networking.DeleteVisitHelper;
import franchisee.fc.fcfranchisee.networking.ShowSuccessMsgListner;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows visits with action buttons chosen by the case-insensitive status string: Scheduled,
 * overdue, completed or confirmed. Other statuses show no status image and no action buttons.
 */
public class SheduleStatusAdapter extends RecyclerView.Adapter<SheduleStatusAdapter.MyViewHolder> {
    String TAG="SheduleStatusAdapter";
    private ArrayList<Visits> visitsStatusArrayList;
    private Context context;
    /**
     * Points at whichever visit was bound or clicked last. Each click handler reloads it from the
     * list before reading, because by click time it may refer to another row.
     */
    Visits visitsStatus;
    ShowSuccessMsgListner showSuccessMsgListner;
    /**
     * Created in the constructor. Its success callback redraws the list when the response status
     * is 1, then forwards the status string to showMsg.
     */
    DeleteVisitHelper deleteVisitHelper;
    /**
     * Written by a row's delete click and read by the confirmation dialog's Delete button. Only
     * one pending delete is remembered at a time.
     */
    int position_to_delete;
    /**
     * Keeps only the most recently inflated row.
     */
    View itemView;
    public String fcfid;
    /**
     * Sent with every delete request through makeRequest.
     */
    String getDeleteEvent;

    /**
     * Replaces the list reference and redraws every row. Handlers from the old binding captured
     * positions, not visits, so they index into the new list.
     */
    public void setArray(ArrayList<Visits> visitsStatusArrayList) {
        this.visitsStatusArrayList = visitsStatusArrayList;
        notifyDataSetChanged();
    }

    public SheduleStatusAdapter(ArrayList<Visits> visitsStatusArrayList, Context context, ShowSuccessMsgListner showSuccessMsgListner, String fcid, String getDeleteEvent) {
        deleteVisitHelper = new DeleteVisitHelper(this.getDeleteEvent, new DeleteVisitHelper.IDeleteVisitHelper() {
            @Override
            public void onDeleteVisitSuccess(JSONObject response) {
                // optInt yields 0 when "status" is missing, so only an explicit 1 triggers a
                // redraw. This callback does not remove the visit from the list itself.
                int status = response.optInt("status");
                if(status == 1){
                    notifyDataSetChanged();
                }
                try {
                    Logger.getInstanceLogger().printVerbose(TAG,"onDeleteVisitSuccess :"+response.toString());
                    // getString throws JSONException if "status" is absent. The exception is
                    // caught and printed, and showMsg is then skipped. A status of 1 reaches
                    // showMsg as "1".
                    SheduleStatusAdapter.this.showSuccessMsgListner.showMsg(response.getString("status"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onDeleteVisitError(String errorMessage, int errorCode) {

            }
        });
        this.visitsStatusArrayList = visitsStatusArrayList;
        this.context = context;
        this.showSuccessMsgListner = showSuccessMsgListner;
        this.fcfid = fcid;
        this.getDeleteEvent=getDeleteEvent;
        Logger.getInstanceLogger().printVerbose(TAG,"getDeleteEvent==>"+getDeleteEvent);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The inflated row is also stored in the shared itemView field before the holder is built
        // from it.
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_scheduled_visit, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        visitsStatus = visitsStatusArrayList.get(position);
        Logger.getInstanceLogger().printDebugger(TAG,"visitsStatus.toString()=>"+visitsStatus.toString());
        myViewHolder.tvFcid.setText(visitsStatus.getStoreId());
        myViewHolder.tvStoreName.setText(visitsStatus.getStoreName());
        myViewHolder.abmName.setText(visitsStatus.getUsername());
        myViewHolder.tvDate.setText(visitsStatus.getVisitDate());


        // visit_for is dereferenced without a null check, so every visit must carry a non-null
        // value. Values other than store or staff are rewritten to "Store" in the model.
        if (visitsStatus.getVisit_for().equalsIgnoreCase("store")||visitsStatus.getVisit_for().equalsIgnoreCase("staff")) {
            myViewHolder.tvVisitType.setText(visitsStatus.getVisit_for());
        } else {
            visitsStatus.setVisit_for("Store");
            myViewHolder.tvVisitType.setText("Store");
        }
        // Any case of "store" gets the red; everything else, which after the rewrite can only be
        // "staff", gets the blue.
        if (visitsStatus.getVisit_for().equalsIgnoreCase("store")){
            myViewHolder.tvVisitType.setTextColor(Color.parseColor("#C61D56"));
        }else {
            myViewHolder.tvVisitType.setTextColor(Color.parseColor("#1d5bcc"));
        }
        myViewHolder.tvVisitType.setVisibility(View.VISIBLE);
        myViewHolder.tvVisitType.setText(visitsStatus.getVisit_for());
        // The image and option bar are made visible first because a recycled row may have had them
        // hidden by the final else branch.
        myViewHolder.imageView.setVisibility(View.VISIBLE);
        myViewHolder.llvisitOptions.setVisibility(View.VISIBLE);

        // getVisitStatus is also dereferenced directly. The comparisons ignore case, so
        // "SCHEDULED" and "scheduled" both take this branch.
        if (visitsStatus.getVisitStatus().equalsIgnoreCase("Scheduled")){
            myViewHolder.imageView.setImageResource(R.drawable.confirm_bg);
            myViewHolder.tvstartVisit.setVisibility(View.VISIBLE);
            myViewHolder.tvrescheduleVisit.setVisibility(View.VISIBLE);
            myViewHolder.tvdeleteVisit.setVisibility(View.VISIBLE);
            myViewHolder.tvstartVisit.setText("Start");

            // The listener captures the bind-time position, not getAdapterPosition, so it acts on
            // whatever the list holds at that index when tapped.
            myViewHolder.tvstartVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    visitsStatus = visitsStatusArrayList.get(position);
                    StoreVisitAnalytics.startVisitStoreListBtn_onClick(context,
                            "StartVisitFromCalenderActivity", "Start Visit",
                            "", "Visit Id" + visitsStatus.getVisitId());
                    showSuccessMsgListner.startVisit(visitsStatusArrayList.get(position));
                }
            });
            myViewHolder.tvrescheduleVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    visitsStatus = visitsStatusArrayList.get(position);

                    String date = visitsStatus.getVisitDate();
                    String visitId = visitsStatus.getVisitId();
                    String store_id = visitsStatus.getStoreId();

                    Intent intent = new Intent(context, ResescheduleActivity.class);
                    intent.putExtra("date", date);
                    intent.putExtra("fcfid", store_id);
                    intent.putExtra("visitId", visitId);
                    // This flag lets startActivity succeed even when the adapter's context is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        }else if (visitsStatus.getVisitStatus().equalsIgnoreCase("overdue")){
            myViewHolder.imageView.setImageResource(R.drawable.overdue_bg);
            myViewHolder.tvstartVisit.setVisibility(View.GONE);
            myViewHolder.tvrescheduleVisit.setVisibility(View.VISIBLE);
            myViewHolder.tvdeleteVisit.setVisibility(View.GONE);
            myViewHolder.tvrescheduleVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    visitsStatus = visitsStatusArrayList.get(position);
                    StoreVisitAnalytics.RescheduleButton_onClick(context,
                            "RescheduleVisit", "", "Reschedule Visit",
                            visitsStatus.getVisitId(), "CalenderActivity");
                    String date = visitsStatus.getVisitDate();
                    String visitId = visitsStatus.getVisitId();
                    String store_id = visitsStatus.getStoreId();

                    Intent intent = new Intent(context, ResescheduleActivity.class);
                    intent.putExtra("date", date);
                    intent.putExtra("fcfid", store_id);
                    intent.putExtra("visitId", visitId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }else if (visitsStatus.getVisitStatus().equalsIgnoreCase("completed")){
            myViewHolder.imageView.setImageResource(R.drawable.completed_bg);
            myViewHolder.tvstartVisit.setVisibility(View.VISIBLE);
            myViewHolder.tvrescheduleVisit.setVisibility(View.GONE);
            myViewHolder.tvdeleteVisit.setVisibility(View.GONE);
            // In completed rows, the start button is reused as View Report.
            myViewHolder.tvstartVisit.setText("View Report");
            myViewHolder.tvstartVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    visitsStatus = visitsStatusArrayList.get(position);
                    // Any case of "store" opens the store report through IntentUtils in VIEW mode.
                    // Any other value, such as "staff", opens PersonsListActivity with the store
                    // and visit details.
                    if (visitsStatus.getVisit_for().equalsIgnoreCase("store")){
                        //open store report
                        IntentUtils.startVisitStartActivity(context, visitsStatus.getStoreName(),
                                visitsStatus.getStoreId(), visitsStatus.getVisitId(), EnumUtils.FlagType.VIEW);
                    }else {
                        //open person report
                        Intent i = new Intent(context, PersonsListActivity.class);
                        i.putExtra("flag",EnumUtils.FlagType.VIEW);
                        i.putExtra("storeId", visitsStatus.getStoreId());
                        i.putExtra("fromScreen", "staffrating");
                        i.putExtra("visitId", visitsStatus.getVisitId());
                        i.putExtra("storeName",visitsStatus.getStoreName());
                        context.startActivity(i);
                    }

                }
            });
        }else if (visitsStatus.getVisitStatus().equalsIgnoreCase("confirmed")){
            myViewHolder.imageView.setImageResource(R.drawable.ongoing_bg);
            myViewHolder.tvrescheduleVisit.setVisibility(View.GONE);
            myViewHolder.tvdeleteVisit.setVisibility(View.GONE);
            myViewHolder.tvstartVisit.setVisibility(View.VISIBLE);
            // Confirmed visits reuse the start button as Resume, which goes through the same
            // startVisit callback as Start.
            myViewHolder.tvstartVisit.setText("Resume");

            myViewHolder.tvstartVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    visitsStatus = visitsStatusArrayList.get(position);
                    StoreVisitAnalytics.viewReportStoreListBtn_onClick(context,
                            "ViewReportButtonClicked", "", visitsStatus.getVisitId(),
                            "", "Calender Activity");
                    showSuccessMsgListner.startVisit(visitsStatusArrayList.get(position));
                }
            });
        }else {
            // Unrecognised statuses clear the image and hide the whole option bar. Individual
            // button visibility is left as the recycled row had it.
            myViewHolder.imageView.setImageDrawable(null);
            myViewHolder.llvisitOptions.setVisibility(View.GONE);
        }

        // This listener is attached on every bind. Among the four named statuses, only the
        // Scheduled branch makes tvdeleteVisit visible.
        myViewHolder.tvdeleteVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitsStatus = visitsStatusArrayList.get(position);

                showAlertDialog();
                StoreVisitAnalytics.deleteButton_onClick(context, "Delete Button",
                        visitsStatus.getVisitId(), "", "Delete Visit");
                // It is set after showAlertDialog returns. That still works because the dialog's
                // Delete button reads it only when tapped later.
                position_to_delete = position;


            }
        });

    }

    /**
     * Builds a Delete/Cancel confirmation. Delete looks up the visit id at position_to_delete when
     * pressed, so the last delete tapped decides which visit is sent.
     */
    private void showAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);

        // Setting Dialog Title
        builder.setTitle("Confirm Delete...");

        // Setting Dialog Message
        builder.setMessage("Are you sure you want delete this visit?");

        // Setting Positive "Delete" Btn
        builder.setPositiveButton("Delete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        makeRequest(visitsStatusArrayList.get(position_to_delete).getVisitId());
                    }
                });
        // Setting Negative "Cancel" Btn
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Showing Alert Dialog
        builder.show();
    }

    /**
     * Forwards the id together with getDeleteEvent to DeleteVisitHelper, whose success callback
     * was set up in the constructor.
     */
    private void makeRequest(String visitId) {
        deleteVisitHelper.makeRequest(visitId, getDeleteEvent);
    }

    @Override
    public long getItemId(int position) {
        // Returns the RecyclerView default, RecyclerView.NO_ID, because stable ids are not used.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type 0, so every row is created from the single
        // row_item_scheduled_visit layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return visitsStatusArrayList.size();
    }

    /**
     * tvStoreName holds R.id.tvStoreName and abmName holds R.id.tvStoreAreaName. The store name
     * lands in the tvStoreName view and the username in the tvStoreAreaName view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvFcid;
        TextView tvVisitType;
        TextView tvStoreName;
        TextView abmName;
        TextView tvDate;
        ImageView imageView;
        LinearLayout llvisitOptions;
        TextView tvstartVisit;
        TextView tvrescheduleVisit;
        TextView tvdeleteVisit;
        View optionlayout;
        View mainlinearLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each view is looked up once per holder and reused on every rebind of that holder.
            tvFcid = itemView.findViewById(R.id.tvFcid);
            tvVisitType = itemView.findViewById(R.id.tvVisitType);
            tvStoreName = itemView.findViewById(R.id.tvStoreName);
            abmName = itemView.findViewById(R.id.tvStoreAreaName);
            tvDate = itemView.findViewById(R.id.tvSheduleDate);
            imageView = itemView.findViewById(R.id.ivdrawable);
            llvisitOptions = itemView.findViewById(R.id.llvisitOptions);
            tvstartVisit = itemView.findViewById(R.id.tvstartVisit);
            tvrescheduleVisit = itemView.findViewById(R.id.tvrescheduleVisit);
            tvdeleteVisit = itemView.findViewById(R.id.tvdeleteVisit);

        }
    }
}

/*
 * Lists stored notifications, one row each with store name, city and a date, and lets the user
 * delete a row. The list passed in is held by reference. A delete tap first removes the entry from
 * that list and redraws, then deletes the matching record through NotificationModel.NMDbCommand
 * using a writable database from a new DatabaseHelper.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Models.NotificationModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.database.db_helper.DatabaseHelper;

import java.util.List;

import org.joda.time.DateTime;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NAViewHolder> {
    private Context mCtx;
    private List<NotificationModel> fcDataList;

    public NotificationAdapter(Context mCtx, List<NotificationModel> fcDataList) {
        this.mCtx = mCtx;
        this.fcDataList = fcDataList;
    }

    /**
     * notifyDataSetChanged rebinds all visible rows, which refreshes the positions captured in
     * each delete listener; an out-of-range position throws IndexOutOfBoundsException from the
     * list.
     */
    public void removeNotification(int position){
        fcDataList.remove(position);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NAViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_notification,viewGroup,false);
        return new NAViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NAViewHolder naViewHolder, final int position) {

        final NotificationModel notificationModel = fcDataList.get(position);
        DateTime dateTime=new DateTime();
        // The date comes from the device clock at bind time, not from the notification, formatted
        // as two-digit day, short month name and four-digit year.
        naViewHolder.txtRINDate.setText(dateTime.toString("dd-MMM-YYYY"));
        naViewHolder.txtRINStoreName.setText(notificationModel.getFcStoreName());
        naViewHolder.txtRINArea.setText(notificationModel.getFcCity());

        // A fresh listener is set on every bind, replacing the one from the row previously bound
        // to this recycled holder.
        naViewHolder.ivRINDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                removeNotification(position);
                // The model is captured before the list removal, so the database delete still gets
                // the right record after its list slot is gone.
                NotificationModel.NMDbCommand.deleteFcData(notificationModel,new DatabaseHelper(mCtx).getWritableDatabase());
            }
        });

    }

    @Override
    public int getItemCount() {
        return fcDataList.size();
    }

    public class NAViewHolder extends RecyclerView.ViewHolder {
        private TextView txtRINStoreName;
        private TextView txtRINArea;
        private TextView txtRINDate;
        private ImageView ivRINDelete;


        public NAViewHolder(@NonNull View itemView) {
            super(itemView);
            txtRINStoreName = itemView.findViewById(R.id.txtRINStoreName);
            txtRINArea = itemView.findViewById(R.id.txtRINArea);
            txtRINDate = itemView.findViewById(R.id.txtRINDate);
            ivRINDelete=itemView.findViewById(R.id.ivRINDelete);

        }
    }
}

/*
 * Lists stores as cards showing name, FCID and area. A card tap opens a dialog of four actions:
 * staff rating, view calendar, view report and start visit. Each action closes the dialog and
 * hands the tapped StoreModel to the OnStoreListListner given to the constructor, which does the
 * actual work. Binding also resizes a divider to match the area text's height after a short delay.
 * The list can be replaced through setStoreList or updateList.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Interface.OnStoreListListner;
import franchisee.fc.fcfranchisee.Models.StoreModel;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.View.FontAwesome;

import java.util.ArrayList;

public class AdapterStoreList  extends RecyclerView.Adapter<AdapterStoreList.MyViewHolder>{

    private ArrayList<StoreModel> storeModelsList;
    private Context context;
    /**
     * Overwritten on every bind with the FCID of whichever row was bound last.
     */
    int fcid;


    public class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tvStoreName,tvFcid,tvArea;
        private CardView cvstores;
        FontAwesome optionViewStoreList;
        private View viewLine;

        public MyViewHolder(View view) {
            super(view);

            tvStoreName = (TextView) view.findViewById(R.id.tvStoreName);
            tvFcid = (TextView) view.findViewById(R.id.tvFcid);
            tvArea = (TextView) view.findViewById(R.id.tvArea);
            cvstores = (CardView) view.findViewById(R.id.cvstores);
            optionViewStoreList = (FontAwesome) view.findViewById(R.id.optionViewStoreList);
            viewLine = view.findViewById(R.id.viewLine);

            // Only the card opens the dialog. getAdapterPosition supplies the row's current index
            // at the moment of the tap.
            cvstores.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog(getAdapterPosition());
                }
            });
        }

    }

    /**
     * Inflates custom_dilog_rating anew on each call. Every button listener captures adaptoPos, so
     * all four actions work on the same store, and adaptoPos must be a valid index into the list.
     */
    public void messageDialog(int adaptoPos) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View dialog_layout = LayoutInflater.from(context).inflate(R.layout.custom_dilog_rating,null);

        builder.setView(dialog_layout);

        TextView btnStaffRating = (TextView)dialog_layout.findViewById(R.id.btnStafRating);
        TextView btnViewcalendar = (TextView)dialog_layout.findViewById(R.id.btnViewcalendar);

        TextView btnViewReport = (TextView)dialog_layout.findViewById(R.id.btnViewReport);

        TextView btnStartVisit = (TextView)dialog_layout.findViewById(R.id.btnStartVisit);

        TextView textViewTitle = (TextView)dialog_layout.findViewById(R.id.textViewTitle);

        textViewTitle.setText(storeModelsList.get(adaptoPos).getStoreName());

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        // After the visibility calls that follow, all four action buttons end up visible,
        // including btnViewReport.
        btnViewReport.setVisibility(View.GONE);

        btnStaffRating.setVisibility(View.VISIBLE);
        btnStartVisit.setVisibility(View.VISIBLE);
        btnViewReport.setVisibility(View.VISIBLE);
        btnViewcalendar.setVisibility(View.VISIBLE);


         // Button listeners are attached after show(); this works because the dialog's views were
         // already inflated above.
         final AlertDialog myDialog = builder.create();

        myDialog.show();

        // Each action dismisses the dialog before notifying the listener.
        btnViewReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onStoreListListner.OnViewReportButtonClickListner(storeModelsList.get(adaptoPos));
            }
        });

        btnStartVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onStoreListListner.OnStartVisitButtonClickListner(storeModelsList.get(adaptoPos));
            }
        });

        btnStaffRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                onStoreListListner.onStaffRatingButtonClickListener(storeModelsList.get(adaptoPos));

            }
        });

        btnViewcalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                onStoreListListner.onViewCalendarButtonClickListener(storeModelsList.get(adaptoPos));
            }
        });


    }

    private OnStoreListListner onStoreListListner;

    public AdapterStoreList(ArrayList<StoreModel> storeModelsList, Context context,OnStoreListListner monStoreListListner)
    {
        this.storeModelsList = storeModelsList;
        this.context = context;
        this.onStoreListListner=monStoreListListner;
    }
    /**
     * Replaces the list by reference and redraws all rows.
     */
    public void setStoreList(ArrayList<StoreModel> listStores)
    {
        storeModelsList = listStores;
        notifyDataSetChanged();
    }

    public ArrayList<StoreModel> getStoreList()
    {
        return storeModelsList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_store_model_list,parent,false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,  int position) {

        StoreModel storeModel = storeModelsList.get(position);
        holder.tvStoreName.setText(storeModel.getStoreName());
        holder.tvFcid.setText(storeModel.getFCID());
        holder.tvArea.setText(storeModel.getArea());


        // Integer.parseInt throws NumberFormatException when the FCID is not a plain integer, and
        // binding stops there.
        fcid = Integer.parseInt(storeModel.getFCID());

        // Wait for layout so the area text's line count is known, then size the divider to match
        Handler handler = new Handler();
        // new Handler() attaches to the thread running onBindViewHolder, so the check runs on that
        // thread 50 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Area text that wraps to exactly two lines gets a 40dp divider; any other line
                // count gets 32dp.
                if(holder.tvArea.getLineCount() == 2 )
                {
                    Log.d("test","line count 2");
                    ViewGroup.LayoutParams layoutParams = holder.viewLine.getLayoutParams();
                    layoutParams.height = convertToPx(40);
                    holder.viewLine.setLayoutParams(layoutParams);

                }else
                {
                    Log.d("test","line count 1");
                    ViewGroup.LayoutParams layoutParams = holder.viewLine.getLayoutParams();
                    layoutParams.height = convertToPx(32);
                    holder.viewLine.setLayoutParams(layoutParams);

                }
            }
        },50);

    }

    @Override
    public int getItemCount() {
        // Returns zero for a null or empty list.
        return storeModelsList!=null && storeModelsList.size() >0 ? storeModelsList.size() : 0;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. For
     * example, 40dp at density 2.625 is 105.0 + 0.5, giving 105, and at density 1.5 it gives 60.
     */
    public int convertToPx(int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    /**
     * Does the same as setStoreList: swaps the reference and redraws every row.
     */
    public void updateList(ArrayList<StoreModel> list){
        storeModelsList = list;
        notifyDataSetChanged();
    }
}

/*
 * Binds each checklist subcategory to a row showing its title, its current rating and date, its
 * last rating and date, and a Rate Now or Not Applicable button. onBindViewHolder chooses the
 * layout from two inputs: the fromScreen string given at construction, and the flag read from the
 * hosting ChecklistActivity on every bind. The context passed in must therefore be that activity.
 * Taps go through the ViewHolder to the RecyclerItemClickListner, which receives the tapped
 * subcategory and a FlagType saying whether to edit, view or submit.
 */
package franchisee.fc.fcfranchisee.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import franchisee.fc.fcfranchisee.Activities.ChecklistActivity;
import franchisee.fc.fcfranchisee.Interface.RecyclerItemClickListner;
import franchisee.fc.fcfranchisee.Models.CheckListSubCategory;
import franchisee.fc.fcfranchisee.R;
import franchisee.fc.fcfranchisee.Utils.EnumUtils;
import franchisee.fc.fcfranchisee.Utils.Logger;
import franchisee.fc.fcfranchisee.trackingutils.StoreVisitAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ChecklistReportsAdapter extends RecyclerView.Adapter<ChecklistReportsAdapter.ViewHolder> {

    public static boolean IS_SUBMIT = false;
    String fromScreen;
    private static final String TAG = "ChecklistReportsAdapter";

    String lastRatingDate, currentRatingDate;
    /**
     * Held by reference, so changes the caller makes to this list show up after the next notify;
     * getItemCount reads its size directly.
     */
    ArrayList<CheckListSubCategory> checklistReports;
    /**
     * Overwritten on every bind, so it holds whichever row was bound last; click handling reads
     * the list by adapter position instead of this field.
     */
    CheckListSubCategory report;
    /**
     * Keeps at most one fractional digit and drops a trailing zero, e.g. 4.0 shows as 4 and 7.56
     * as 7.6.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#." + "#");

    /**************************** Interface Object ************/
    private RecyclerItemClickListner recyclerItemClickListner;
    private Context mContext;

    /**
     * The list must be non-null, since its toString() is logged before anything else; fromScreen
     * must also be non-null because every bind calls equalsIgnoreCase on it.
     */
    public ChecklistReportsAdapter(Context aContext, ArrayList<CheckListSubCategory> checklistReports, String lastRatingDate, String currentRatingDate,
                                   RecyclerItemClickListner recyclerItemClickListner, String fromScreen) {
        Log.d("#########", "checklistReports  :  " + checklistReports.toString());
        this.mContext = aContext;
        this.checklistReports = checklistReports;
        this.recyclerItemClickListner = recyclerItemClickListner;
        this.lastRatingDate = lastRatingDate;
        this.currentRatingDate = currentRatingDate;
        this.fromScreen=fromScreen;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.row_report_entity, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Casting mContext to ChecklistActivity throws ClassCastException if the adapter was built
        // with any other context.
        Logger.getInstanceLogger().printVerbose("test", "(ChecklistActivity)mContext).getFlag() : " + ((ChecklistActivity) mContext).getFlag() + "   EnumUtils.FlagType.VIEW.ordinal()  : " + EnumUtils.FlagType.VIEW);
        Logger.getInstanceLogger().printVerbose(TAG,"fromScreen==>"+fromScreen);
        report = checklistReports.get(position);

        Logger.getInstanceLogger().printVerbose(TAG,"getSubcat_active()==>"+report.getSubcat_active()+"  report.getSubCategoryTitle()==>"+report.getSubCategoryTitle());

        // Only the StartVisit screen sets the button state up front; the non-VIEW branch below
        // repeats the same logic for every screen except staffrating.
        if(fromScreen.equalsIgnoreCase("StartVisit")) {
            // A subcat_active of 0 greys the button out as Not Applicable and disables it so taps
            // don't reach onClick. Both arms reset enabled, clickable, colour and text because a
            // recycled holder may still carry another row's state.
            if (report.getSubcat_active() == 0) {
                holder.tvScoreCurrent.setEnabled(false);
                holder.tvScoreCurrent.setClickable(false);
                holder.tvScoreCurrent.setTextColor(Color.LTGRAY);
                holder.tvScoreCurrent.setText("Not Applicable");
            } else {
                holder.tvScoreCurrent.setEnabled(true);
                holder.tvScoreCurrent.setClickable(true);
                holder.tvScoreCurrent.setTextColor(Color.WHITE);
                holder.tvScoreCurrent.setVisibility(View.VISIBLE);
                holder.tvScoreCurrent.setText("Rate Now");


            }

        }
        holder.tvReportEntity.setText(report.getSubCategoryTitle());
        Log.d(TAG, "current rating date:" + currentRatingDate);

        /******************************************** For Current Date/Last Date/ Current Rating/ Last Rating  ***********************************************/
        if(((ChecklistActivity) mContext).getFlag() == EnumUtils.FlagType.VIEW){

            // trim() is called without a null check, so current_rate must be non-null; a non-blank
            // value must also parse as a double, or Double.valueOf throws NumberFormatException.
            if (!report.getCurrent_rate().trim().equals("")) {

                holder.llCurrentRating.setVisibility(View.VISIBLE);
                holder.tvScoreCurrent.setVisibility(View.GONE);
                holder.tvScoreCurrentView.setVisibility(View.VISIBLE);
                // Rated rows get a light grey background and unrated rows white, so the two are
                // told apart at a glance.
                holder.ll_checklistReport.setBackgroundColor(Color.parseColor("#F5F5F5"));


                holder.tvCurrentRating.setText(decimalFormat.format(Double.valueOf(report.getCurrent_rate())));
                // For current_rate 7.56 and current_rate_outof 10.0 this shows "(7.6/10)".
                holder.tvCurrentRatingOutOf.setText(("("+decimalFormat.format(Double.valueOf(report.getCurrent_rate())))+"/" + decimalFormat.format(Double.valueOf(report.getCurrent_rate_outof()))+")");
                holder.tvCurrentDate.setText(currentRatingDate);
                holder.tvCurrentDate.setVisibility(View.VISIBLE);
            } else {

                // INVISIBLE, not GONE, keeps the rating block's space so columns line up across
                // rated and unrated rows.
                holder.llCurrentRating.setVisibility(View.INVISIBLE);
                holder.tvScoreCurrent.setVisibility(View.GONE);
                holder.tvScoreCurrentView.setVisibility(View.GONE);
                holder.ll_checklistReport.setBackgroundColor(Color.WHITE);

                holder.tvCurrentDate.setVisibility(View.GONE);
                holder.tvCurrentDate.setVisibility(View.GONE);
            }

            // The last rating counts as missing if it is null, blank, or the literal text "null"
            // in any case; only a present value reaches Double.valueOf below.
            if ((report.getLast_rating() != null && !report.getLast_rating().trim().equals("")) && !report.getLast_rating().equalsIgnoreCase("null")) {

                holder.tvNotApplicableLast.setVisibility(View.INVISIBLE);
                holder.llLastRating.setVisibility(View.VISIBLE);

                // The large figure shows the last rating string exactly as stored, while the
                // bracketed pair below is run through decimalFormat.
                holder.tvLastRating.setText(report.getLast_rating());
                // The denominator comes from current_rate_outof, so a last rating is shown against
                // the current scale, e.g. last 6.5 with out-of 10 shows "(6.5/10)".
                holder.tvLastRatingOutOf.setText("("+decimalFormat.format(Double.valueOf(report.getLast_rating()))+"/" + decimalFormat.format(Double.valueOf(report.getCurrent_rate_outof()))+")");
                holder.tvLastDate.setText(lastRatingDate);
            } else {
                holder.tvNotApplicableLast.setVisibility(View.VISIBLE);
                holder.llLastRating.setVisibility(View.INVISIBLE);
            }

        }else{
            // On the staffrating screen the button's enabled state and text are not touched here,
            // so they stay as an earlier bind or the layout left them; only visibility changes.
            if(fromScreen.equalsIgnoreCase("staffrating")) {
                Logger.getInstanceLogger().printVerbose("tvScoreCurrentView", report.getCurrent_rate().trim());


                if (!report.getCurrent_rate().trim().equals("")) {

                    holder.llCurrentRating.setVisibility(View.VISIBLE);
                    holder.tvScoreCurrent.setVisibility(View.GONE);
                    holder.tvScoreCurrentView.setVisibility(View.VISIBLE);
                    holder.ll_checklistReport.setBackgroundColor(Color.parseColor("#F5F5F5"));

                    holder.tvCurrentRating.setText(decimalFormat.format(Double.valueOf(report.getCurrent_rate())));
                    // Unlike the other branches, this pair is built from the raw stored strings,
                    // so a value stored as 8.00 appears as "(8.00/10.00)" rather than "(8/10)".
                    holder.tvCurrentRatingOutOf.setText("("+report.getCurrent_rate()+"/" + report.getCurrent_rate_outof()+")");
                    holder.tvCurrentDate.setText(currentRatingDate);
                    holder.tvCurrentDate.setVisibility(View.VISIBLE);
                    holder.ll_ratingoutOf.setVisibility(View.VISIBLE);
                } else {
                    holder.llCurrentRating.setVisibility(View.INVISIBLE);
                    // With no current rating the button is shown so the row can be rated;
                    // ll_ratingoutOf is hidden with it.
                    holder.tvScoreCurrent.setVisibility(View.VISIBLE);
                    holder.tvScoreCurrentView.setVisibility(View.GONE);
                    holder.tvCurrentDate.setVisibility(View.GONE);
                    holder.ll_ratingoutOf.setVisibility(View.GONE);
                    holder.ll_checklistReport.setBackgroundColor(Color.WHITE);
                }


            }else{
                // Every non-VIEW screen except staffrating reaches this, including StartVisit,
                // which therefore applies the same active check twice.
                if( report.getSubcat_active() == 0){
                    holder.tvScoreCurrent.setEnabled(false);
                    holder.tvScoreCurrent.setClickable(false);
                    holder.tvScoreCurrent.setTextColor(Color.LTGRAY);
                    holder.tvScoreCurrent.setText("Not Applicable");
                }else{
                    holder.tvScoreCurrent.setEnabled(true);
                    holder.tvScoreCurrent.setClickable(true);
                    holder.tvScoreCurrent.setTextColor(Color.WHITE);
                    holder.tvScoreCurrent.setVisibility(View.VISIBLE);
                    holder.tvScoreCurrent.setText("Rate Now");


                }

                // A current rating hides the button just configured above, so an inactive
                // subcategory that already has a rating shows the rating, not Not Applicable.
                if (!report.getCurrent_rate().trim().equals("")) {

                    holder.llCurrentRating.setVisibility(View.VISIBLE);
                    holder.tvScoreCurrent.setVisibility(View.GONE);
                    holder.tvScoreCurrentView.setVisibility(View.VISIBLE);
                    holder.ll_checklistReport.setBackgroundColor(Color.parseColor("#F5F5F5"));

                    holder.tvCurrentRating.setText(decimalFormat.format(Double.valueOf(report.getCurrent_rate())));
                    holder.tvCurrentRatingOutOf.setText(("("+decimalFormat.format(Double.valueOf(report.getCurrent_rate())))+"/"+ decimalFormat.format(Double.valueOf(report.getCurrent_rate_outof()))+")");
                    holder.tvCurrentDate.setText(currentRatingDate);
                    holder.tvCurrentDate.setVisibility(View.VISIBLE);
                    holder.ll_ratingoutOf.setVisibility(View.VISIBLE);
                } else {
                    holder.llCurrentRating.setVisibility(View.INVISIBLE);
                    holder.tvScoreCurrent.setVisibility(View.VISIBLE);
                    holder.tvScoreCurrentView.setVisibility(View.GONE);
                    holder.tvCurrentDate.setVisibility(View.GONE);
                    holder.ll_ratingoutOf.setVisibility(View.GONE);
                    holder.ll_checklistReport.setBackgroundColor(Color.WHITE);
                }
            }

            // Same last-rating rule as the VIEW branch; it runs for both staffrating and the other
            // non-VIEW screens.
            if ((report.getLast_rating() != null && !report.getLast_rating().trim().equals("")) && !report.getLast_rating().equalsIgnoreCase("null")) {

                holder.tvNotApplicableLast.setVisibility(View.INVISIBLE);
                holder.llLastRating.setVisibility(View.VISIBLE);

                holder.tvLastRating.setText(report.getLast_rating());
                holder.tvLastRatingOutOf.setText("("+decimalFormat.format(Double.valueOf(report.getLast_rating()))+"/" +  decimalFormat.format(Double.valueOf(report.getCurrent_rate_outof()))+ ")");
                holder.tvLastDate.setText(lastRatingDate);
            } else {
                holder.tvNotApplicableLast.setVisibility(View.VISIBLE);
                holder.llLastRating.setVisibility(View.INVISIBLE);

            }
        }

    }

    @Override
    public int getItemCount() {
        return checklistReports.size();
    }

    /**********************************************ViewHolder class**********************************************************/
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * tvNotApplicableACurrent, tvRate, ivPrevRating, ivCurrentRating and ivCamera are never
         * assigned here, so they stay null for every holder.
         */
        TextView tvReportEntity, tvScoreLast, tvScoreCurrent, tvNotApplicableACurrent, tvNotApplicableLast, tvCurrentRatingOutOf, tvLastRatingOutOf, tvCurrentDate,tvScoreCurrentView,
                tvLastDate, tvCurrentRating, tvLastRating, tvRate, tvSubmitSelfie;

        ImageView ivPrevRating, ivCurrentRating, ivCamera;
        LinearLayout ll_checklistReport, llCurrentRating, llLastRating, ll_finalRating, ll_ratingoutOf;

        /**
         * Lookups happen once per holder, and only four views get this holder as their click
         * listener; the rest just display data.
         */
        public ViewHolder(View view) {
            super(view);
            ll_checklistReport = (LinearLayout) view.findViewById(R.id.ll_checklistReport);
            ll_ratingoutOf = (LinearLayout) view.findViewById(R.id.ll_ratingoutOf);
            tvReportEntity = (TextView) view.findViewById(R.id.tvReportEntity);
            tvScoreLast = (TextView) view.findViewById(R.id.tvScoreLast);
            tvScoreCurrent = (TextView) view.findViewById(R.id.tvScoreCurrent);
            tvScoreCurrentView = (TextView) view.findViewById(R.id.tvScoreCurrentView);
            tvCurrentDate = (TextView) view.findViewById(R.id.tvCurrentDate);
            tvLastDate = (TextView) view.findViewById(R.id.tvLastDate);
            tvCurrentRating = (TextView) view.findViewById(R.id.tvCurrentRating);
            tvLastRating = (TextView) view.findViewById(R.id.tvLastRating);
            tvCurrentRatingOutOf = (TextView) view.findViewById(R.id.tvCurrentRatingOutOf);
            tvLastRatingOutOf = (TextView) view.findViewById(R.id.tvLastRatingOutOf);
            tvNotApplicableACurrent = (TextView) view.findViewById(R.id.tvNotApplicatblecurrent);
            tvNotApplicableLast = (TextView) view.findViewById(R.id.tvNotApplicatbleLast);
            llCurrentRating = (LinearLayout) view.findViewById(R.id.llCurrentRating);
            llLastRating = (LinearLayout) view.findViewById(R.id.llLastRating);
            ll_finalRating = (LinearLayout) view.findViewById(R.id.ll_finalRating);
            tvSubmitSelfie = (TextView) view.findViewById(R.id.tvSubmitSelfie);

            tvSubmitSelfie.setOnClickListener(this);
            tvScoreLast.setOnClickListener(this);
            tvScoreCurrent.setOnClickListener(this);
            tvScoreCurrentView.setOnClickListener(this);

        }

        /**
         * Each case looks up the row by getAdapterPosition() at tap time, so the listener receives
         * the subcategory currently shown even after the list shifts.
         */
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tvScoreLast:
                    recyclerItemClickListner.onPreviousRatingClick(checklistReports.get(getAdapterPosition()));
                    break;
                case R.id.tvScoreCurrent:
                    Logger.getInstanceLogger().printVerbose("visitIdvisitId", ((ChecklistActivity) mContext).visitId);
                    // The Rate Now tap is logged to StoreVisitAnalytics with the subcategory id
                    // and current rating before the listener opens the rating in EDIT mode.
                    StoreVisitAnalytics.RateNowButton_onClick(mContext,"Checklist Rate Now","","","", checklistReports.get(getAdapterPosition()).getSubCategoryId(),checklistReports.get(getAdapterPosition()).getCurrent_rate(),"","");
                    recyclerItemClickListner.onCurrentRatingClick(checklistReports.get(getAdapterPosition()), EnumUtils.FlagType.EDIT);
                    break;
                case R.id.tvScoreCurrentView:
                    // Tapping an existing rating passes the activity's current flag, so VIEW mode
                    // opens it read-only and other modes keep their own behaviour.
                    recyclerItemClickListner.onCurrentRatingClick(checklistReports.get(getAdapterPosition()), ((ChecklistActivity) mContext).getFlag());
                    break;

                case R.id.tvSubmitSelfie:
                    // Selfie submission always uses FlagType.SUBMIT, whatever mode the activity is
                    // in.
                    recyclerItemClickListner.onSubmitSelfieClick(checklistReports.get(getAdapterPosition()), EnumUtils.FlagType.SUBMIT);
                    break;


            }
        }
    }
}

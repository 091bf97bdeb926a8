/*
 * Lists the offline city maps that are downloading or downloaded and lets the user search the full
 * city list to start new downloads, using the AMap OfflineMapManager. onCreate creates the MapView
 * and the manager, with this activity as the download listener, before showEmergencyPopup, because
 * that method reads the manager's city lists to fill both lists. The two static adapters read
 * searchResults and localCities straight from their owner. updateView rebuilds localCities from
 * the manager and is called from download callbacks, row clicks and the delete dialog.
 * downloadingCity and retryCount are shared between this activity and the click handlers that
 * LocalMapAdapter attaches to each row.
 */
package com.lorroren.tiancai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.MapView;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapManager.OfflineMapDownloadListener;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;

import java.util.ArrayList;

public class OfflineMap extends TopBannerActivity implements OfflineMapDownloadListener {
    ListView searchListView;
    ListView localListView;
    LinearLayout emptyView;
    private MapView mapView;
    OfflineMapManager offlineMapManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.emergency, R.string.title_activity_offline_map);
        super.onCreate(savedInstanceState);

        mapView = new MapView(this);
        offlineMapManager = new OfflineMapManager(this, this);
        showEmergencyPopup();
    }

    /**
     * Download callback from the manager registered in onCreate; completeCode and name are not
     * used here, and a status outside -1 to 5 changes nothing.
     */
    @Override
    public void onDownload(int status, int completeCode, String name) {
        // every known download state refreshes the local list
        switch (status) {
            case -1:
                updateView();
                break;
            case 0:
                updateView();
                break;
            case 1:
                updateView();
                break;
            case 2:
                updateView();
                break;
            case 3:
                updateView();
                break;
            case 4:
                updateView();
                break;
            case 5:
                updateView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * The manager is destroyed first, then the map view, and the activity's own teardown runs
     * last.
     */
    @Override
    protected void onDestroy() {
        offlineMapManager.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Search mode hides the back button and turns the right button into a close button whose click
     * leaves search mode.
     */
    @Override
    public void showSearch() {
        super.showSearch();
        hideLeftButton();
        switchToSearch();
        setRightButtonImage(R.drawable.close);


        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearch();
            }
        });
    }

    /**
     * Undoes showSearch: the back button returns, the local list is shown, and the right button
     * goes back to opening search.
     */
    @Override
    public void hideSearch() {
        super.hideSearch();
        showLeftButton();
        switchToLocal();
        setRightButtonImage(R.drawable.search_btn);
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });
    }

    /**
     * Raw lists of OfflineMapCity read by the adapters by index; showEmergencyPopup points
     * searchResults at the list the manager returns, so the text watcher's clear and add act on
     * that object.
     */
    ArrayList searchResults = new ArrayList();
    ArrayList localCities = new ArrayList();
    SearchMapAdapter searchAdapter = null;
    private LocalMapAdapter localAdapter = null;
    /**
     * Name of the city whose download this screen last started; LocalMapAdapter uses it to tell
     * the tracked state 0 row apart from other state 0 rows.
     */
    String downloadingCity;

    /**
     * The empty view is always hidden here, even when there are no search results.
     */
    public void switchToSearch() {
        searchListView.setVisibility(View.VISIBLE);
        localListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * The empty hint follows localCities, so it is only correct after updateView or the first fill
     * has run.
     */
    public void switchToLocal() {
        searchListView.setVisibility(View.GONE);
        localListView.setVisibility(View.VISIBLE);
        if (localCities.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the banner buttons, the search box, both list views and their click handlers, and
     * does the first fill of localCities.
     */
    private void showEmergencyPopup() {
        showLeftButton();
        setLeftButtonImage(R.drawable.back_btn);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightButton();
        setRightButtonImage(R.drawable.search_btn);
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });
        getSearchEdt().setHint(R.string.reference_search_hint);
        // The watcher calls searchAdapter, which is only assigned further down in this method, so
        // it depends on no text change arriving before that.
        getSearchEdt().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text keeps the cities whose name contains it as a case-sensitive
                // substring, so "an" matches "Xian" but not "AN"; empty text restores every city.
                searchResults.clear();
                String search = s.toString();
                if (!TextUtils.isEmpty(search)) {
                    switchToSearch();
                    for (OfflineMapCity city: offlineMapManager.getOfflineMapCityList()) {
                        if (city.getCity().contains(search)) {
                            searchResults.add(city);
                        }
                    }
                } else {
                    for (OfflineMapCity city: offlineMapManager.getOfflineMapCityList()) {
                        searchResults.add(city);
                    }
                }
                searchAdapter.notifyDataSetChanged();
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Both lists start with the local list visible and the search list hidden, matching the
        // non-search banner set up above.
        searchListView = (ListView)findViewById(R.id.search_list);
        localListView = (ListView)findViewById(R.id.local_list);
        emptyView =(LinearLayout)findViewById(R.id.empty_view);
        searchListView.setVisibility(View.GONE);
        localListView.setVisibility(View.VISIBLE);
        searchResults = offlineMapManager.getOfflineMapCityList();
        searchAdapter = new SearchMapAdapter(this, this);
        searchListView.setAdapter(searchAdapter);

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Tapping a search result tries to download that city; if the manager refuses, it
            // pauses the current download and tries once more before showing a failure toast.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    boolean isOk = offlineMapManager.downloadByCityName(((OfflineMapCity)searchResults.get(position)).getCity());
                    if(isOk){
                        hideSearch();
                        switchToLocal();
                        // updateView runs before downloadingCity is set, so the tracked name only
                        // changes after that refresh has been requested.
                        updateView();
                        downloadingCity =  ((OfflineMapCity)searchResults.get(position)).getCity();
                    }else{
                        offlineMapManager.pause();
                        isOk = offlineMapManager.downloadByCityName(((OfflineMapCity)searchResults.get(position)).getCity());
                        if(isOk){
                            hideSearch();
                            switchToLocal();
                            updateView();
                            downloadingCity =  ((OfflineMapCity)searchResults.get(position)).getCity();
                        }else{
                            L.i( ((OfflineMapCity)searchResults.get(position)).getCity() + position);
                            SafeCloudApp.toast(R.string.offline_download_failed);
                        }
                    }

                } catch (AMapException e) {
                    e.printStackTrace();
                }
                // This runs on every path, including an AMapException, so the search screen always
                // closes after a tap.
                hideSearch();
            }

        });

        // Downloading cities are added before finished ones, so rows still in progress appear at
        // the top of the local list.
        for(OfflineMapCity city : offlineMapManager.getDownloadingCityList()){
            localCities.add(city);
        }
        for(OfflineMapCity city : offlineMapManager.getDownloadOfflineMapCityList()){
            localCities.add(city);
        }
        // With nothing downloaded the title shows the search hint text instead of the offline
        // title.
        if(localCities.size() == 0){
            localCities = new ArrayList();
            setTitle(R.string.reference_search_hint);
            emptyView.setVisibility(View.VISIBLE);
        }else {
            setTitle(R.string.main_offline);
            emptyView.setVisibility(View.GONE);
        }
        localAdapter = new LocalMapAdapter(this, this);
        localListView.setAdapter(localAdapter);
        localListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // Long-pressing a local row asks for confirmation and, on OK, removes that city's map
            // and rebuilds the list.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {
                final String cityName = ((OfflineMapCity)localCities.get(position)).getCity();
                new AlertDialog.Builder(OfflineMap.this)
                        .setIcon(android.R.drawable.btn_star)
                        .setTitle(R.string.offline_dialog_title)
                        .setMessage(getString(R.string.offline_dialog_message) + cityName + getString(R.string.offline_dialog_message_postfix))
                        .setPositiveButton(getString(R.string.ok_btn),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        offlineMapManager.remove(cityName);
                                        updateView();
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                })
                        .create().show();
                // Returning true consumes the long press so it does not also count as a normal
                // item click.
                return true;
            }
        });
    }

    /**
     * Same fill as at the end of showEmergencyPopup, but it clears first; the adapter is only
     * notified after the list is complete, so it never draws a half-built list.
     */
    public void updateView(){
        localCities.clear();
        for(OfflineMapCity city : offlineMapManager.getDownloadingCityList()){
            localCities.add(city);
        }
        for(OfflineMapCity city : offlineMapManager.getDownloadOfflineMapCityList()){
            localCities.add(city);
        }
        if(localCities.size() == 0){
            setTitle(R.string.reference_search_hint);
            emptyView.setVisibility(View.VISIBLE);
        }else {
            setTitle(R.string.main_offline);
            emptyView.setVisibility(View.GONE);
        }
        localAdapter.notifyDataSetChanged();
    }

    /**
     * Below 1 MiB integer division gives whole kilobytes, so 1536 bytes gives "1K" and 500 bytes
     * gives "0K". Larger sizes use one decimal of mebibytes, so 1572864 gives "1.5M".
     * String.format uses the default locale, so the decimal mark can be a comma.
     */
    public String formatDataSize(long size) {
        String ret;
        if(size < (1024 * 1024)) {
            ret = String.format("%dK", size / 1024);
        }else {
            ret = String.format("%.1fM", size /(1024 * 1024.0));
        }
        return ret;
    }
    /**
     * Counts resume taps on paused rows: taps one to four raise it from 0 to 4, and the fifth sees
     * 4 > 3, removes the city's data and resets it to 0 before downloading again. Pause taps and
     * failed-row retries also reset it to 0.
     */
    int retryCount = 0;

    /**
     * Shows localCities from the owning activity, with the row position as item id, and turns each
     * city's download state into row text, icon visibility and an icon click action.
     */
    public static class LocalMapAdapter extends BaseAdapter {
        final OfflineMap owner;

        public LocalMapAdapter(OfflineMap owner,Context context) {
            this.owner = owner;
            inflater = LayoutInflater.from(context);
        }

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return owner.localCities.size();
        }

        @Override
        public Object getItem(int position) {
            return owner.localCities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are reused, so each state branch sets the icon and percent visibility and the state
         * text again instead of trusting what a reused row already shows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LocalViewHolder holder;
            // The holder is created once per inflated row and stored as the view's tag, so later
            // calls skip the findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.offline_item, null);
                holder = new LocalViewHolder(owner);
                holder.nameText = (TextView) convertView.findViewById(R.id.title);
                holder.stateText = (TextView) convertView.findViewById(R.id.state);
                holder.actionIcon = (ImageView) convertView.findViewById(R.id.action_icon);
                holder.percentText = (TextView) convertView.findViewById(R.id.progress_precent);
                convertView.setTag(holder);
            } else {
                holder = (LocalViewHolder) convertView.getTag();
            }

            final OfflineMapCity city = (OfflineMapCity)owner.localCities.get(position);
            holder.nameText.setText(city.getCity());
            //state 4 download ok
            //state 1 unzip
            //state -1 download failed
            if (city.getState() == 4) {
                holder.actionIcon.setVisibility(View.INVISIBLE);
                holder.percentText.setVisibility(View.GONE);
                holder.stateText.setText(R.string.offline_download_success);
            } else if (city.getState() == 2) {
                holder.actionIcon.setVisibility(View.GONE);
                holder.percentText.setVisibility(View.VISIBLE);
                holder.stateText.setText(owner.getString(R.string.offline_download_downloading) + city.getcompleteCode() + "%");
                // The pause action resets retryCount, pauses the manager and rebuilds the list so
                // rows show their new states.
                holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        owner.retryCount = 0;
                        owner.offlineMapManager.pause();
                        L.i("offline parsed");
                        owner.updateView();
                    }
                });

            } else if (city.getState() == 0) {
                L.i("" + city.getState());
                // Only the tracked city shows the downloading text and an icon that pauses it.
                if (owner.downloadingCity != null && owner.downloadingCity.equals(city.getCity())) {
                    holder.actionIcon.setVisibility(View.VISIBLE);
                    holder.percentText.setVisibility(View.GONE);
                    holder.actionIcon.setImageResource(R.drawable.download);
                    holder.stateText.setText(owner.getString(R.string.offline_download_downloading) + city.getcompleteCode() + "%");
                    holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            owner.retryCount = 0;
                            owner.offlineMapManager.pause();
                            L.i("offline parsed");
                            owner.updateView();
                        }
                    });
                } else {
                    try {
                        boolean isOk = owner.offlineMapManager.downloadByCityName(city.getCity());
                        if (isOk) {
                            owner.downloadingCity = city.getCity();
                            holder.actionIcon.setVisibility(View.GONE);
                            holder.percentText.setVisibility(View.VISIBLE);
                            holder.stateText.setText(owner.getString(R.string.offline_download_downloading) + city.getcompleteCode() + "%");
                        } else {
                            holder.actionIcon.setVisibility(View.GONE);
                            holder.percentText.setVisibility(View.VISIBLE);
                            holder.stateText.setText(owner.getString(R.string.offline_download_downloading) + city.getcompleteCode() + "%");
                        }
                    } catch (AMapException e1) {
                        e1.printStackTrace();
                        holder.actionIcon.setVisibility(View.GONE);
                        holder.percentText.setVisibility(View.GONE);
                        holder.stateText.setText(R.string.offline_download_failed);
                    }
                }

            }else if (city.getState() == 3) {
                holder.actionIcon.setVisibility(View.VISIBLE);
                holder.percentText.setVisibility(View.INVISIBLE);
                holder.stateText.setText(owner.getString(R.string.offline_download_pause) + city.getcompleteCode() + "%");
                holder.actionIcon.setImageResource(R.drawable.start);
                // The start action counts retries in owner.retryCount, stops the manager, asks
                // again for this city and tracks it as downloadingCity even if the request was
                // refused, then rebuilds the list.
                holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (owner.retryCount > 3) {
                            owner.offlineMapManager.remove(city.getCity());
                            owner.retryCount = 0;
                        }else {
                            owner.retryCount++;
                        }
                        // The manager is stopped before the new request.
                        owner.offlineMapManager.stop();
                        try {
                            owner.offlineMapManager.downloadByCityName(city.getCity());
                            owner.downloadingCity = city.getCity();
                        } catch (AMapException e1) {
                            e1.printStackTrace();
                        }
                        owner.updateView();
                    }
                });
            }else if (city.getState() == 5) {
                holder.actionIcon.setVisibility(View.VISIBLE);
                holder.percentText.setVisibility(View.INVISIBLE);
                holder.stateText.setText(owner.getString(R.string.offline_download_pause) + city.getcompleteCode() + "%");
                holder.actionIcon.setImageResource(R.drawable.start);
                holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (owner.retryCount > 3) {
                            owner.offlineMapManager.remove(city.getCity());
                            owner.retryCount = 0;
                        }else {
                            owner.retryCount++;
                        }
                        owner.offlineMapManager.stop();
                        try {
                            owner.offlineMapManager.downloadByCityName(city.getCity());
                            owner.downloadingCity = city.getCity();
                        } catch (AMapException e1) {
                            e1.printStackTrace();
                        }
                        owner.updateView();
                    }
                });
            }else if (city.getState() == 1) {
                holder.actionIcon.setVisibility(View.INVISIBLE);
                holder.percentText.setVisibility(View.INVISIBLE);
                holder.stateText.setText(owner.getString(R.string.offline_download_unzip) + city.getcompleteCode() + "%");
            }else if (city.getState() == -1) {
                holder.actionIcon.setVisibility(View.VISIBLE);
                holder.percentText.setVisibility(View.GONE);
                holder.actionIcon.setImageResource(R.drawable.start);
                holder.stateText.setText("");
                holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        owner.retryCount = 0;
                        owner.offlineMapManager.remove(city.getCity());
                        try {
                            boolean isOk = owner.offlineMapManager.downloadByCityName(city.getCity());
                            if(isOk){
                                owner.downloadingCity = city.getCity();
                                L.i("offline download " + city.getCity() + " succeed");
                            }else{
                                L.i("offline download " + city.getCity() + " failed");
                            }
                        } catch (AMapException e1) {
                            e1.printStackTrace();
                        }
                        owner.updateView();
                    }
                });
            }
            return convertView;
        }

    }

    /**
     * Shows the owner's searchResults with the row position as item id; each row reads name plus
     * formatted size, for example a city of 2097152 bytes shows as "Name(2.0M)".
     */
    public static class SearchMapAdapter extends BaseAdapter {
        final OfflineMap owner;
        public SearchMapAdapter(OfflineMap owner, Context context) {
            this.owner = owner;
            inflater = LayoutInflater.from(context);
        }
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return owner.searchResults.size();
        }

        @Override
        public Object getItem(int position) {
            return owner.searchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchViewHolder holder;
            // Search rows reuse the local row layout but never show progress, so the percent view
            // is hidden once when the row is inflated and is not kept in the holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.offline_item, null);
                holder = new SearchViewHolder(owner);
                holder.nameText = (TextView) convertView.findViewById(R.id.title);
                TextView percentText = (TextView) convertView.findViewById(R.id.progress_precent);
                percentText.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (SearchViewHolder) convertView.getTag();
            }
            OfflineMapCity city = (OfflineMapCity) owner.searchResults.get(position);
            String text = city.getCity() + "(" +  owner.formatDataSize(city.getSize()) + ")";
            holder.nameText.setText(text);

            return convertView;
        }

    }

    /**
     * Caches the four child views of a local row so getView can refill a reused row without
     * looking them up again.
     */
    static class LocalViewHolder {
        final OfflineMap owner;
        TextView nameText;

        TextView stateText, percentText;
        ImageView actionIcon;

        LocalViewHolder(OfflineMap owner) {
            this.owner = owner;
        }

    }

    /**
     * Caches the name view of a search row, the only view SearchMapAdapter updates.
     */
    static class SearchViewHolder {
        final OfflineMap owner;

        SearchViewHolder(OfflineMap owner) {
            this.owner = owner;
        }

        TextView nameText;

    }
}

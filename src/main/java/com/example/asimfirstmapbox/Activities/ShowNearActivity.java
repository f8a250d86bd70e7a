/*
 * Lists places near the device. The position from GPSUtils becomes a "longitude,latitude" string,
 * which is sent with the "type" intent extra and the Mapbox access token through the MapsService
 * Retrofit call. The returned features fill the RecyclerView through NearPlacesAdapter. A banner
 * ad loads into its own frame, apart from the place request.
 */
package com.example.asimfirstmapbox.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.asimfirstmapbox.R;
import com.example.asimfirstmapbox.Utills.AdUtils;
import com.example.asimfirstmapbox.Utills.GPSUtils;
import com.example.asimfirstmapbox.Utills.MapsService;
import com.example.asimfirstmapbox.adap.NearPlacesAdapter;
import com.example.asimfirstmapbox.mod.Feature;
import com.example.asimfirstmapbox.mod.GetNearByPlaces;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowNearActivity extends AppCompatActivity {
    private String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_near);
        GPSUtils gpsUtils = new GPSUtils(this);
        // Longitude comes first, so longitude 10.5 and latitude 20.25 give "10.5,20.25". Two zero
        // doubles concatenate to "0.0,0.0", the exact text checked below.
        String currentLocation = gpsUtils.getLongitude() + "," + gpsUtils.getLatitude();
        FrameLayout fbly =findViewById(R.id.fbly);
        AdUtils adUtils = new AdUtils(this);
        // Posting queues the banner load on the main thread, so it runs after onCreate has
        // returned rather than inside it.
        fbly.post(() -> adUtils.loadBanner(fbly));
        // GPSUtils gives 0.0 for both coordinates when there is no fix.
        if (currentLocation.equals("0.0,0.0")) {
            // No request is sent in this branch, so the list stays empty until the activity is
            // opened again.
            Toast.makeText(this, "Your current location is null please try again ", Toast.LENGTH_SHORT).show();
        }else {
            Intent i = getIntent();
            if (i.getStringExtra("type") != null) {
                // Without the extra, type stays null and is passed as null to getNearPlaces.
                type = i.getStringExtra("type");
            }
            MapsService apiService = MapsService.retrofit.create(MapsService.class);
            Call<GetNearByPlaces> call = apiService.getNearPlaces(type, currentLocation, getString(R.string.mapbox_access_token));
            // enqueue returns at once; on Android, Retrofit delivers both callbacks on the main
            // thread, which lets them touch views directly.
            call.enqueue(new Callback<GetNearByPlaces>() {
                @Override
                public void onResponse(Call<GetNearByPlaces> call, Response<GetNearByPlaces> response) {
                    // Error responses carry no body
                    if (response.body() == null) {
                        return;
                    }
                    List<Feature> features = response.body().getFeatures();
                    RecyclerView rv = findViewById(R.id.recyclerView);
                    // A fresh adapter is built for each successful response from the returned
                    // feature list.
                    NearPlacesAdapter adapter = new NearPlacesAdapter(ShowNearActivity.this, features);
                    rv.setAdapter(adapter);
                    rv.setLayoutManager(new LinearLayoutManager(ShowNearActivity.this));


                }

                @Override
                public void onFailure(Call<GetNearByPlaces> call, Throwable t) {
                    // Every failure, whether network or response conversion, shows the same
                    // no-internet message.
                    Toast.makeText(ShowNearActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}

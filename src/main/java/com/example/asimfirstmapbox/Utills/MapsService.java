package com.example.asimfirstmapbox.Utills;

import com.example.asimfirstmapbox.mod.GetNearByPlaces;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The Mapbox places API. Its address is the system property mapbox.api.url, the real API's by
 * default.
 */
public interface MapsService {

    Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("mapbox.api.url", "https://api.mapbox.com/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    // Places of one category ("type"), nearest to the "lon,lat" proximity first.
    @GET("geocoding/v5/mapbox.places/{type}.json")
    Call<GetNearByPlaces> getNearPlaces(@Path("type") String type, @Query("proximity") String proximity, @Query("access_token") String accessToken);
}

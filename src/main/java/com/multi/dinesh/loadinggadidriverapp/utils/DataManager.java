/*
 * Holds process-wide state behind getInstance, so every screen sees the same language code, the
 * same four lookup objects and the same current progress dialog. The fields live only in memory.
 * After a process restart the lookups are null again until a setter fills them. The dialog and the
 * activity it was built with stay referenced until hideProgressMessage runs, so each
 * showProgressMessage call is paired with a hide.
 */
package com.multi.dinesh.loadinggadidriverapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.multi.dinesh.loadinggadidriverapp.model.DriverTypeBean;
import com.multi.dinesh.loadinggadidriverapp.model.FacilityTypeBean;
import com.multi.dinesh.loadinggadidriverapp.model.GetCityModel;
import com.multi.dinesh.loadinggadidriverapp.model.VhicleTypeBean;

/**
 * In-memory singleton: the chosen language, the lookup lists fetched at start and the one
 * progress dialog on screen.
 */
public class DataManager
{
    /**
     * Created lazily on the first getInstance call and never replaced afterwards.
     */
    private static DataManager instance;

    private String language = "en";
    private GetCityModel getCityModel;
    private VhicleTypeBean vhicleTypeBean;
    private DriverTypeBean driverTypeBean;
    private FacilityTypeBean facilityTypeBean;
    /**
     * At most one dialog is referenced at a time; showProgressMessage replaces it and
     * hideProgressMessage clears it.
     */
    private ProgressDialog progressDialog;

    /**
     * synchronized stops two threads from each creating an instance on the first call. The getters
     * and setters are not synchronized.
     */
    public static synchronized DataManager getInstance()
    {
        if (instance == null)
        {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Language code ("en", "hi"); "en" until one is set.
     */
    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public GetCityModel getGetCityModel()
    {
        return getCityModel;
    }

    /**
     * Setters accept null, which puts a lookup back in its unloaded state.
     */
    public void setGetCityModel(GetCityModel getCityModel)
    {
        this.getCityModel = getCityModel;
    }

    public VhicleTypeBean getVhicleTypeBean()
    {
        return vhicleTypeBean;
    }

    public void setVhicleTypeBean(VhicleTypeBean vhicleTypeBean)
    {
        this.vhicleTypeBean = vhicleTypeBean;
    }

    public DriverTypeBean getDriverTypeBean()
    {
        return driverTypeBean;
    }

    public void setDriverTypeBean(DriverTypeBean driverTypeBean)
    {
        this.driverTypeBean = driverTypeBean;
    }

    public FacilityTypeBean getFacilityTypeBean()
    {
        return facilityTypeBean;
    }

    public void setFacilityTypeBean(FacilityTypeBean facilityTypeBean)
    {
        this.facilityTypeBean = facilityTypeBean;
    }

    /**
     * Shows a modal progress spinner; one already showing is replaced.
     */
    public void showProgressMessage(Activity activity)
    {
        // Dismiss any earlier dialog first. Only overwriting the field would leave that dialog on
        // screen with nothing left to close it.
        hideProgressMessage();
        progressDialog = new ProgressDialog(activity);
        // Neither the back key nor an outside tap closes it, so only hideProgressMessage removes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses the spinner; does nothing when none is showing.
     */
    public void hideProgressMessage()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the old activity is no longer
        // referenced and a second call does nothing.
        progressDialog = null;
    }
}

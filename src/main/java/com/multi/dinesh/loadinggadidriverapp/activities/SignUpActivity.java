/*
 * Runs the driver sign-up screen. It hosts the sign-up fragments and carries each document photo,
 * taken by camera or picked from the gallery, through a crop screen, and it also holds Retrofit
 * calls for OTP generation, vehicle types and driver-job types. Image results arrive in
 * onActivityResult under paired request codes: a camera or gallery code starts CropActivity with
 * the crop code of the same document, and the crop code's result stores the cropped path in a
 * static field. For most documents it then passes that path to the static image listener of
 * SignUpFragment or DriverJobSignupFragment, chosen by AppConstants.signuptype. The static path
 * fields are shared state with those fragments and survive between activity instances.
 */
package com.multi.dinesh.loadinggadidriverapp.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.fragment.DriverJobSignupFragment;
import com.multi.dinesh.loadinggadidriverapp.fragment.SignUpFragment;
import com.multi.dinesh.loadinggadidriverapp.fragment.SignUpTypeFragment;
import com.multi.dinesh.loadinggadidriverapp.model.DriverTypeBean;
import com.multi.dinesh.loadinggadidriverapp.model.VhicleTypeBean;
import com.multi.dinesh.loadinggadidriverapp.rest.AppConfig;
import com.multi.dinesh.loadinggadidriverapp.utils.AppConstants;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SignUpActivity extends AppCompatActivity {

    /**
     * Camera request codes, one per document. Each is paired with the gallery code ten higher and
     * the crop code twenty higher, so they must stay distinct from every other code handled in
     * onActivityResult.
     */
    public static final int AADHAR_CAM = 11;
    public static final int DRIVING_LICENCE_CAM = 12;
    public static final int VEHICLE_REG_CAM = 13;
    public static final int VEHICLE_CAM = 14;
    public static final int OWNER_AADHAR_CAM=15;
    public static final int vehicle_CAM=16;


    /**
     * Gallery request codes; each one's result is copied to a cache file by
     * onSelectFromGalleryResult and sent on to the crop code ten higher.
     */
    public static final int AADHAR_GAL = 21;
    public static final int DRIVING_LICENCE_GAL=22;
    public static final int VEHICLE_REG_GAL=23;
    public static final int VEHICLE_GAL=24;
    public static final int OWNER_AADHAR_GAL=25;
    public static final int VEHICLE_PIC_GAL=26;

    /**
     * Crop request codes; CropActivity returns the cropped file path under these in the
     * "CroppedImage" extra.
     */
    public static final int AADHAR_CROP=31;
    public static final int DRIVING_LICENCE_CROP=32;
    public static final int VEHICLE_REG_CROP=33;
    public static final int VEHICLE_CROP=34;
    public static final int OWNER_AADHAR_CROP=35;
    public static final int VEHICLE_PIC_CROP=36;


    /**
     * These static paths outlive the activity instance. They keep the last cropped image for each
     * document until they are overwritten, or until onCreate clears them for a new sign-up.
     */
    public static String DLlicencePath;
    public static String aadharPath;
    public static String drivinglicencePath;
    public static String vehicleRegPath;
    public static String vehiclePicPath;
    /**
     * Filled only by the VEHICLE_PIC_CROP result, while vehiclePicPath is filled by the
     * VEHICLE_CROP result.
     */
    public static String VehiclePhoto;

    /**
     * Filled by the OWNER_AADHAR_CROP result and passed to the listener with the tag "adharback".
     */
    public static String ownerAadharParh;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The paths are cleared only on a fresh start; when the activity is recreated with saved
        // state, the paths from before are kept.
        if (savedInstanceState == null) {
            DLlicencePath = aadharPath = drivinglicencePath = vehicleRegPath = vehiclePicPath = VehiclePhoto = ownerAadharParh = null;
        }

        MyApplication.getInstance().trackScreenView();

        // setting app language ( for first time )
        String lang = DataManager.getInstance().getLanguage();
        // The default locale and resource configuration must be updated before setContentView, so
        // the layout inflates with strings in the stored language.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


        setContentView(R.layout.activity_sign_up);
        initUI();
        initFragment();



    }

    @Override
    public void onBackPressed() {
        // After the normal back handling, the login/sign-up screen is started and this activity
        // finishes, so back always leads there rather than to whatever was beneath.
        super.onBackPressed();
        startActivity(new Intent(this, LoignSignUpActivity.class));
        finish();
    }

    private void initUI() {

    }


    private void initFragment() {
        // Runs on every onCreate, including recreation with saved state, so the container is reset
        // each time to a new SignUpTypeFragment.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, new SignUpTypeFragment());
        ft.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so the static paths keep whatever they held
        // before.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Request code 1 is a gallery pick: the content URI is resolved to a file path
                // through getPath, and the crop result comes back under 10002.
                case 1:
                    {
                        Uri uri = data.getData();
                        String path = getPath(uri);
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                        cursor.close();
                        Log.e("PATH From Gallery", "" + picturePath);
                        Log.e("PATH Get Gallery", "" + getPath(uri));
                        Intent intent = new Intent(SignUpActivity.this, CropActivity.class);
                        intent.putExtra("ImagePath", getPath(uri));
                        intent.putExtra("number", "2");
                        startActivityForResult(intent, 10002);
                    }
                    break;
                case 2:
                    {
                        // Code 2 reads the bitmap from the "data" extra of the camera result and
                        // writes it to the fixed profile.JPEG file before cropping.
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        String pathPhoto = saveToInternalStorage(photo);
                        Log.e("PATH Camera", "" + pathPhoto);
                        Intent intent = new Intent(SignUpActivity.this, CropActivity.class);
                        intent.putExtra("ImagePath", pathPhoto);
                        intent.putExtra("number", "2");
                        startActivityForResult(intent, 10002);
                    }
                    break;
                case 10002:
                    String cropImagePath = data.getExtras().getString("CroppedImage");
                    // The crop result for codes 1 and 2 is stored only in DLlicencePath; no
                    // listener is called for it.
                    DLlicencePath= cropImagePath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(cropImagePath);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;

                case AADHAR_CAM:
                    String AadharPath = "";
                    // Only "driverjob" takes the photo file from DriverJobSignupFragment; any
                    // other signuptype value uses SignUpFragment's file.
                    if (AppConstants.signuptype.equals("driverjob")){
                        AadharPath=DriverJobSignupFragment.photoFile.getPath();

                    }
                    else
                    {
                        AadharPath= SignUpFragment.photoFile.getPath();

                    }
                    Intent intent = new Intent(SignUpActivity.this, CropActivity.class);
                    intent.putExtra("ImagePath", AadharPath);
                    intent.putExtra("number", "2");
                    startActivityForResult(intent, AADHAR_CROP);
                    break;

                case DRIVING_LICENCE_CAM:
                    try {
                        String licencePath = "";
                        // Unlike the Aadhaar case, a signuptype other than "" or "driverjob"
                        // leaves licencePath as "", and that empty path is still sent to the crop
                        // screen.
                        if (AppConstants.signuptype.equals(""))
                            licencePath = SignUpFragment.photoFile.getPath();
                        else if (AppConstants.signuptype.equals("driverjob")) {
                            licencePath = DriverJobSignupFragment.photoFile.getPath();
                        }
                        Log.e("PATH Camera", "" + licencePath);
                        Intent intentLicence = new Intent(SignUpActivity.this, CropActivity.class);
                        intentLicence.putExtra("ImagePath", licencePath);
                        intentLicence.putExtra("number", "2");
                        startActivityForResult(intentLicence, DRIVING_LICENCE_CROP);
                    } catch (Exception e) {
                        // A failure here, such as a null photoFile, shows a retry toast and starts
                        // no crop.
                        Log.e("error",e.toString());
                        Toast.makeText(SignUpActivity.this, "Please try again", Toast.LENGTH_LONG).show();
                    }
                    break;

                case VEHICLE_REG_CAM:
                    try {
                        // The vehicle registration, vehicle, owner Aadhaar and vehicle photo
                        // camera cases always read SignUpFragment.photoFile, whatever the
                        // signuptype.
                        String vehicleRegPath = SignUpFragment.photoFile.getPath();
                        Intent intentVehicle = new Intent(SignUpActivity.this, CropActivity.class);
                        intentVehicle.putExtra("ImagePath", vehicleRegPath);
                        intentVehicle.putExtra("number", "2");
                        startActivityForResult(intentVehicle, VEHICLE_REG_CROP);
                    } catch (Exception e) {
                        Toast.makeText(SignUpActivity.this, "Please try again", Toast.LENGTH_LONG).show();
                    }
                    break;

                case VEHICLE_CAM:
                    String vehiclePath = SignUpFragment.photoFile.getPath();
                    Intent intentCropVehcile = new Intent(SignUpActivity.this, CropActivity.class);
                    intentCropVehcile.putExtra("ImagePath", vehiclePath);
                    intentCropVehcile.putExtra("number", "2");
                    startActivityForResult(intentCropVehcile, VEHICLE_CROP);
                    break;

                case OWNER_AADHAR_CAM:
                    String ownerAadhar = SignUpFragment.photoFile.getPath();
                    Intent intentCropAadhar = new Intent(SignUpActivity.this, CropActivity.class);
                    intentCropAadhar.putExtra("ImagePath", ownerAadhar);
                    intentCropAadhar.putExtra("number", "2");
                    startActivityForResult(intentCropAadhar, OWNER_AADHAR_CROP);
                    break;

                case vehicle_CAM:
                    String vehiclephotoPath = SignUpFragment.photoFile.getPath();
                    Intent intentCropVehiclePhptoCam = new Intent(SignUpActivity.this, CropActivity.class);
                    intentCropVehiclePhptoCam.putExtra("ImagePath", vehiclephotoPath);
                    intentCropVehiclePhptoCam.putExtra("number", "2");
                    startActivityForResult(intentCropVehiclePhptoCam, VEHICLE_PIC_CROP);
                    break;

                //select from gallery

                case AADHAR_GAL:
                    try {
                        // On failure onSelectFromGalleryResult returns "" instead of throwing, so
                        // the crop screen is still started, with that empty path.
                        String AadharPathGal = onSelectFromGalleryResult(data);
                        Intent intent1 = new Intent(SignUpActivity.this, CropActivity.class);
                        intent1.putExtra("ImagePath", AadharPathGal);
                        intent1.putExtra("number", "2");
                        startActivityForResult(intent1, AADHAR_CROP);
                    } catch (Exception e) {
                        Toast.makeText(SignUpActivity.this, "Please Select image again", Toast.LENGTH_LONG).show();
                    }
                    break;

                case DRIVING_LICENCE_GAL:
                    // The gallery cases after Aadhaar have no try block; the helper catches its
                    // own errors, so they behave the same way.
                    String licencePathGal = onSelectFromGalleryResult(data);
                    Intent intentLicence = new Intent(SignUpActivity.this, CropActivity.class);
                    intentLicence.putExtra("ImagePath", licencePathGal);
                    intentLicence.putExtra("number", "2");
                    startActivityForResult(intentLicence, DRIVING_LICENCE_CROP);
                    break;

                case VEHICLE_REG_GAL:
                    String vehicleRegPathGal = onSelectFromGalleryResult(data);
                    Intent intentVehicle = new Intent(SignUpActivity.this, CropActivity.class);
                    intentVehicle.putExtra("ImagePath", vehicleRegPathGal);
                    intentVehicle.putExtra("number", "2");
                    startActivityForResult(intentVehicle, VEHICLE_REG_CROP);
                    break;

                case VEHICLE_GAL:
                    String vehiclePathGal = onSelectFromGalleryResult(data);
                    Intent intentCropVehcileGallery = new Intent(SignUpActivity.this, CropActivity.class);
                    intentCropVehcileGallery.putExtra("ImagePath", vehiclePathGal);
                    intentCropVehcileGallery.putExtra("number", "2");
                    startActivityForResult(intentCropVehcileGallery, VEHICLE_CROP);
                    break;

                case OWNER_AADHAR_GAL:
                    String ownerAadharGal = onSelectFromGalleryResult(data);
                    Intent intentCropAadharGal = new Intent(SignUpActivity.this, CropActivity.class);
                    intentCropAadharGal.putExtra("ImagePath", ownerAadharGal);
                    intentCropAadharGal.putExtra("number", "2");
                    startActivityForResult(intentCropAadharGal, OWNER_AADHAR_CROP);
                    break;

                case VEHICLE_PIC_GAL:
                    String vehicleGal = onSelectFromGalleryResult(data);
                    Intent intentCropVehcileGal = new Intent(SignUpActivity.this, CropActivity.class);
                    intentCropVehcileGal.putExtra("ImagePath", vehicleGal);
                    intentCropVehcileGal.putExtra("number", "2");
                    startActivityForResult(intentCropVehcileGal, VEHICLE_PIC_CROP);
                    break;

                //crop

                case AADHAR_CROP:
                    try {
                        // Both locals read the same extra; aadharPath is the one that is kept.
                        String CropPath=data.getExtras().getString("CroppedImage");
                        String AadharPathCrop = data.getExtras().getString("CroppedImage");
                        aadharPath=AadharPathCrop;
                        decodeFile(AadharPathCrop);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(SignUpActivity.this, "Please Select image again", Toast.LENGTH_LONG).show();
                    }
                    // The listener call sits outside the try, so it runs even when reading the
                    // extra throws; it then gets the earlier aadharPath, which is null after a
                    // fresh onCreate.
                    if(AppConstants.signuptype.equals("driverjob")){
                   DriverJobSignupFragment.driversignupImageListner.onGetImage(aadharPath,"adharfront");
                    }
                    else
                    {
                        SignUpFragment.driversignupImageListner.onGetImage(aadharPath,"adharfront");
                    }
                    break;

                case OWNER_AADHAR_CROP:
                    try {
                        String CropPath=data.getExtras().getString("CroppedImage");
                        String AadharPathCrop = data.getExtras().getString("CroppedImage");
                        ownerAadharParh=AadharPathCrop;
                        decodeFile(AadharPathCrop);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(SignUpActivity.this, "Please Select image again", Toast.LENGTH_LONG).show();
                    }


                    // Owner Aadhaar is reported only to SignUpFragment, under the "adharback" tag.
                    SignUpFragment.driversignupImageListner.onGetImage(ownerAadharParh,"adharback");

                    break;

                case DRIVING_LICENCE_CROP:
                    try {
                        String LicencePathCrop1=data.getExtras().getString("CroppedImage");
                        String LicencePathCrop = data.getExtras().getString("CroppedImage");
                        drivinglicencePath=LicencePathCrop;
                        decodeFile(LicencePathCrop);
                        // Here the listener call is inside the try, so on failure only the toast
                        // appears. A signuptype other than "" or "driverjob" stores the path but
                        // notifies no listener.
                        if (AppConstants.signuptype.equals(""))
                        {
                            SignUpFragment.driversignupImageListner.onGetImage(drivinglicencePath,"driverlicence");
                        }
                        else if (AppConstants.signuptype.equals("driverjob")){
                            DriverJobSignupFragment.driversignupImageListner.onGetImage(drivinglicencePath,"driverlicence");
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(SignUpActivity.this, "Please Select image again", Toast.LENGTH_LONG).show();
                    }
                    break;

                case VEHICLE_REG_CROP:
                    try {
                        String VehiclePathCrop1=data.getExtras().getString("CroppedImage");
                        String VehiclePathCrop = data.getExtras().getString("CroppedImage");
                        vehicleRegPath=VehiclePathCrop;
                        decodeFile(VehiclePathCrop);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(SignUpActivity.this, "Please Select image again", Toast.LENGTH_LONG).show();
                    }
                    // Runs after the try as well, so a failed crop result still notifies the
                    // listener, with the previous vehicleRegPath.
                    SignUpFragment.driversignupImageListner.onGetImage(vehicleRegPath,"vehicle_reg");

                    break;

                case VEHICLE_CROP:
                    try {
                        String VehiclePicPathCrop=data.getExtras().getString("CroppedImage");
                        String VehiclePicPathCrop1 = data.getExtras().getString("CroppedImage");
                        // This case only records vehiclePicPath; it makes no listener call.
                        vehiclePicPath=VehiclePicPathCrop1;
                        decodeFile(VehiclePicPathCrop1);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(SignUpActivity.this, "Please Select image again", Toast.LENGTH_LONG).show();
                    }
                    break;

                case VEHICLE_PIC_CROP:
                    String VehiclePhotoCrop=data.getExtras().getString("CroppedImage");
                    // The chained assignment stores the cropped path in the static VehiclePhoto
                    // before decoding, so the listener below gets it even if decodeFile throws.
                    String VehiclePhotoCrop1 = VehiclePhoto=data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(VehiclePhoto);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SignUpFragment.driversignupImageListner.onGetImage(VehiclePhoto,"vhcilepic");


                    break;
            }
        }
    }
    /**
     * Get real file path from URI
     */
    public String getPath(Uri uri) {
        // The first query uses a null projection and reads column 0 of its first row. That value
        // is treated as an id after its last ':', so "image:42" gives "42", and a value with no
        // ':' is used whole.
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        // The id is looked up by _ID among external images; the DATA column of the match is the
        // file path, and null is returned when no row matches.
        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media._ID + " = ? ", new String[] { document_id }, null);
        String path = null;
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }


    private String saveToInternalStorage(Bitmap bitmapImage) {
        // Every call writes to the same file, imageDir/profile.JPEG, so each camera capture under
        // code 2 overwrites the one before.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // private app directory "app_imageDir"
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Create imageDir
        File mypath = new File(directory, "profile.JPEG");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mypath.getAbsolutePath();
    }

    public void decodeFile(String filePath) {
        // Decode image size
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only the size is read into o and no pixels are loaded;
            // if the file can't be decoded, outWidth and outHeight are -1.
            BitmapFactory.decodeFile(filePath, o);

            // The new size we want to scale to
            final int REQUIRED_SIZE = 1024;

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Halves both sides until both are below 1024, doubling scale each time. For
            // 3000x2000: 1500x1000 still has a side of at least 1024, then 750x500 stops the loop,
            // giving scale 4. An unreadable file (-1 sides) stops at once with scale 1.
            while (true) {
                if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // Any exception from either decode is swallowed by the empty catch, so callers never
            // see a decode failure from this method.
            BitmapFactory.decodeFile(filePath, o2);
        } catch (Exception e) {

        }

    }

    private void signUp(String mobileNumber)
    {
        // Sends the mobile number to the generateotp endpoint. The callback runs when the call
        // finishes, after signUp has returned.
        Call<ResponseBody> call = AppConfig.getLoadInterface().generateotp(mobileNumber);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        // The response body can be read only once, so the string is kept and used
                        // for both logging and JSON parsing.
                        String responseString = response.body().string();
                        Log.e("Response Login", responseString);
                        JSONObject jsonObject = new JSONObject(responseString);
                        // getString throws JSONException when "status" is absent, and that is
                        // caught below. A numeric 1 and the string "1" both match, since org.json
                        // turns the value into text.
                        if(jsonObject.getString("status").equals("1"))
                        {

                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    public void getVehicleType()
        {
            String language= DataManager.getInstance().getLanguage();
            // Asks the newer API interface for vehicle types in the stored language, so names come
            // back localized.
            Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().getVehicleType(language);
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            String responseString = response.body().string();
                            Log.e("Responsetype", responseString);

                            JSONObject jsonObject = new JSONObject(responseString);
                            Log.d("vehicellist6665",responseString);

                            // Only status "200" is mapped: Gson reads the whole response into
                            // VhicleTypeBean, which is handed to the DataManager singleton. Any
                            // other status, including "500", stores nothing.
                            if(jsonObject.getString("status").equals("200"))
                            {
                                VhicleTypeBean vhicleTypeBean= new Gson().fromJson(responseString,VhicleTypeBean.class);
                                DataManager.getInstance().setVhicleTypeBean(vhicleTypeBean);
                            }

                            if(jsonObject.getString("status").equals("500"))
                            {

                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }

    public void getDriverType()
    {
        String language= DataManager.getInstance().getLanguage();

        // Same pattern as getVehicleType but for driver-job types; the stored language is sent so
        // the list matches the app's locale.
        Call<ResponseBody> call = AppConfig.getLoadInterfaceNew().driverjob_type(language);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        Log.e("Responsetype", responseString);

                        JSONObject jsonObject = new JSONObject(responseString);
                        Log.d("vehicellist",responseString);

                        if(jsonObject.getString("status").equals("200"))
                        {
                            // On status "200" the whole response is mapped into DriverTypeBean and
                            // stored in DataManager. On a non-200 status, a failed request, or a
                            // network failure, nothing is stored, so any value stored earlier
                            // stays.
                            DriverTypeBean driverTypeBean= new Gson().fromJson(responseString,DriverTypeBean.class);
                            DataManager.getInstance().setDriverTypeBean(driverTypeBean);
                        }

                        if(jsonObject.getString("status").equals("500"))
                        {

                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Copies the picked image to a PNG in the app's private cache (one file, which the next pick
     * replaces) and returns its path. It returns "" when any step fails. Callers still pass that
     * value on to the crop screen.
     */
    private String onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        String FinalPath = "";
        try {
            Uri selectedImageUri = data.getData();
            String[] projection = {MediaStore.MediaColumns.DATA};

            Cursor cursor = getContentResolver().query(selectedImageUri, projection, null,
                    null, null);
            String selectedImagePath;
            if (cursor != null) {
                try {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    // moveToFirst's result isn't checked; an empty cursor makes getString throw,
                    // and the outer catch then shows the toast and returns "".
                    cursor.moveToFirst();
                    selectedImagePath = cursor.getString(column_index);
                } finally {
                    cursor.close();
                }
            } else {
                selectedImagePath = data.getData().getPath();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(selectedImagePath, options);
            int scale = 1;
            // Doubles scale while half of each side at the current scale is still at least 800.
            // For 4000x3000: at scale 1 the halves are 2000 and 1500, so scale becomes 2; at scale
            // 2 the halves are 1000 and 750, and 750 < 800 stops it, so the image decodes at about
            // 2000x1500.
            while (options.outWidth / scale / 2 >= 800 && options.outHeight / scale / 2 >= 800) {
                scale *= 2;
            }

            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            bm = BitmapFactory.decodeFile(selectedImagePath, options);
            // A null bitmap, meaning the file couldn't be decoded, skips the copy and returns ""
            // with no toast.
            if (bm != null) {
                File mediaStorageDir = new File(getCacheDir(), "MygalleryProfile");

                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }

                // The crop screen has read the previous copy already, so each selection
                // overwrites it and no earlier pick stays behind.
                File file = new File(mediaStorageDir, "Image.png");
                try {
                    // The boolean result is false when the file already exists, which is harmless
                    // because FileOutputStream truncates it anyway.
                    boolean val = file.createNewFile();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, 0 /* ignored for PNG */, stream);
                    byte[] byteArray = stream.toByteArray();
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(byteArray);
                    fos.flush();
                    fos.close();
                    // The path is set only after the write succeeds, so a write error leaves "" as
                    // the result.
                    FinalPath = file.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Any earlier failure, such as a null URI or a failed query, lands here: the user is
            // asked to pick again and "" is returned.
            Toast.makeText(SignUpActivity.this, "Please Select image again", Toast.LENGTH_LONG).show();
        }

        return FinalPath;
    }

}

/*
 * Collects document pictures during sign-up and keeps the path of each cropped result.
 * onActivityResult is the hub: a source request (camera codes 11–15 or plain code 2 deliver a
 * Bitmap, pick codes 21–25 or plain code 1 deliver a Uri) is turned into a file path and sent to
 * CropActivity under a crop code. When that crop result returns, its path is stored in a static
 * field and sized by decodeFile. Camera Bitmaps are written out by saveToInternalStorage, and
 * picked Uris are resolved by getPath. onCreate applies the stored language before inflating, and
 * back always leads to LoignSignUpActivity.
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
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.multi.dinesh.loadinggadidriverapp.R;
import com.multi.dinesh.loadinggadidriverapp.fragment.SignUpTypeFragment;
import com.multi.dinesh.loadinggadidriverapp.utils.DataManager;
import com.multi.dinesh.loadinggadidriverapp.utils.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class LoginTypeActivity extends AppCompatActivity {

    /**
     * Camera request codes are 11 to 15 and gallery codes 21 to 25; the last digit names the
     * document.
     */
    public static final int AADHAR_CAM = 11, AADHAR_GAL = 21,
            DRIVING_LICENCE_CAM = 12, DRIVING_LICENCE_GAL = 22,
            VEHICLE_REG_CAM = 13, VEHICLE_REG_GAL = 23,
            VEHICLE_CAM = 14, VEHICLE_GAL = 24,
            OWNER_AADHAR_CAM = 15, OWNER_AADHAR_GAL = 25;

    /**
     * Each crop code is its source code's last digit plus 30, so AADHAR_CAM 11 and AADHAR_GAL 21
     * both lead to AADHAR_CROP 31. The plain source codes 1 and 2 use crop code 10002 instead.
     */
    public static final int AADHAR_CROP = 31, DRIVING_LICENCE_CROP = 32,
            VEHICLE_REG_CROP = 33, VEHICLE_CROP = 34, OWNER_AADHAR_CROP = 35;

    /**
     * Static, so the paths outlive this activity instance. Each field is set only when its own
     * crop code returns RESULT_OK. DLlicencePath is filled by request 10002 and drivinglicencePath
     * by DRIVING_LICENCE_CROP.
     */
    public static String aadharPath, DLlicencePath, drivinglicencePath, vehicleRegPath, vehiclePicPath, ownerAadharParh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is applied to the base context's resources before setContentView, so the
        // inflated layout and the fragment resolve strings in that locale. Setting it after
        // inflation would leave the first screen in the old language.
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().trackScreenView();
        String language = DataManager.getInstance().getLanguage();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_login_type);

        // replace clears anything already in fragment_container before adding a new
        // SignUpTypeFragment built with the argument true.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, SignUpTypeFragment.newInstance(true)).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result (any code other than RESULT_OK) is ignored, so a stored
        // path keeps its previous value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 reads a content Uri from the result. Its DATA column is queried only for
                // logging, while getPath supplies the path passed on to the crop screen.
                case 1:
                    Uri _uri = data.getData();

                    String path = getPath(_uri);

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(_uri,
                            filePathColumn, null, null, null);
                    // A provider may answer with no cursor, no row or no DATA column; the path,
                    // which is only logged, then stays null.
                    String picturePath = null;
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex != -1) {
                            picturePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }

                    Log.e("PATH From Gallery", "" + picturePath);
                    Log.e("PATH Get Gallery", "" + getPath(_uri));

                    // CropActivity gets the source file path under "ImagePath" and the extra
                    // "number" = "2". Its result comes back under request 10002 and is handled
                    // below.
                    Intent intent = new Intent(LoginTypeActivity.this, CropActivity.class);
                    intent.putExtra("ImagePath", getPath(_uri));
                    intent.putExtra("number", "2");
                    startActivityForResult(intent, 10002);

                    break;
                // Code 2 reads a Bitmap from the "data" extra and writes it to disk, because
                // CropActivity takes a file path rather than a Bitmap.
                case 2:
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    String path_from_camera = saveToInternalStorage(photo);
                    Log.e("PATH Camera", "" + path_from_camera);

                    Intent intent1 = new Intent(LoginTypeActivity.this, CropActivity.class);
                    intent1.putExtra("ImagePath", path_from_camera);
                    intent1.putExtra("number", "2");
                    startActivityForResult(intent1, 10002);
                    break;

//aadhar
                case AADHAR_CAM:
                    Bitmap photoAadhar = (Bitmap) data.getExtras().get("data");
                    String path_from_camera_aadhar = saveToInternalStorage(photoAadhar);
                    Log.e("PATH Camera", "" + path_from_camera_aadhar);

                    Intent intent_aadhar = new Intent(LoginTypeActivity.this, CropActivity.class);
                    intent_aadhar.putExtra("ImagePath", path_from_camera_aadhar);
                    intent_aadhar.putExtra("number", "2");
                    startActivityForResult(intent_aadhar, AADHAR_CROP);
                    break;
                // The five pick cases mirror code 1. getPath is called three times on the same
                // Uri, and only the last result, the one put into "ImagePath", reaches
                // CropActivity.
                case AADHAR_GAL:
                    Uri _uri_aadhar = data.getData();

                    String path_aadhar = getPath(_uri_aadhar);

                    String[] filePathColumn_aadhar = {MediaStore.Images.Media.DATA};

                    Cursor cursor_aadhar = getContentResolver().query(_uri_aadhar,
                            filePathColumn_aadhar, null, null, null);
                    String picturePath_aadhar = null;
                    if (cursor_aadhar != null) {
                        int columnIndex_aadhar = cursor_aadhar.getColumnIndex(filePathColumn_aadhar[0]);
                        if (cursor_aadhar.moveToFirst() && columnIndex_aadhar != -1) {
                            picturePath_aadhar = cursor_aadhar.getString(columnIndex_aadhar);
                        }
                        cursor_aadhar.close();
                    }

                    Log.e("PATH From Gallery", "" + picturePath_aadhar);
                    Log.e("PATH Get Gallery", "" + getPath(_uri_aadhar));

                    Intent intent_aadhar_gal = new Intent(LoginTypeActivity.this, CropActivity.class);
                    intent_aadhar_gal.putExtra("ImagePath", getPath(_uri_aadhar));
                    intent_aadhar_gal.putExtra("number", "2");
                    startActivityForResult(intent_aadhar_gal, AADHAR_CROP);

                    break;

//Driving licence
                case DRIVING_LICENCE_CAM:
                    Bitmap photoDL = (Bitmap) data.getExtras().get("data");
                    String path_from_camera_DL = saveToInternalStorage(photoDL);
                    Log.e("PATH Camera", "" + path_from_camera_DL);

                    Intent intent_DL = new Intent(LoginTypeActivity.this, CropActivity.class);
                    intent_DL.putExtra("ImagePath", path_from_camera_DL);
                    intent_DL.putExtra("number", "2");
                    startActivityForResult(intent_DL, DRIVING_LICENCE_CROP);
                    break;
                case DRIVING_LICENCE_GAL:
                    Uri _uri_DL = data.getData();

                    String path_DL = getPath(_uri_DL);
                    String[] filePathColumn_DL = {MediaStore.Images.Media.DATA};

                    Cursor cursor_DL = getContentResolver().query(_uri_DL,
                            filePathColumn_DL, null, null, null);
                    String picturePath_DL = null;
                    if (cursor_DL != null) {
                        int columnIndex_DL = cursor_DL.getColumnIndex(filePathColumn_DL[0]);
                        if (cursor_DL.moveToFirst() && columnIndex_DL != -1) {
                            picturePath_DL = cursor_DL.getString(columnIndex_DL);
                        }
                        cursor_DL.close();
                    }

                    Log.e("PATH From Gallery", "" + picturePath_DL);
                    Log.e("PATH Get Gallery", "" + getPath(_uri_DL));

                    Intent intent_DL_gal = new Intent(LoginTypeActivity.this, CropActivity.class);
                    intent_DL_gal.putExtra("ImagePath", getPath(_uri_DL));
                    intent_DL_gal.putExtra("number", "2");
                    startActivityForResult(intent_DL_gal, DRIVING_LICENCE_CROP);

                    break;

//vehicle Registration
                case VEHICLE_REG_CAM:
                    Bitmap photoVR = (Bitmap) data.getExtras().get("data");
                    String path_from_camera_VR = saveToInternalStorage(photoVR);
                    Log.e("PATH Camera", "" + path_from_camera_VR);

                    Intent intent_VR = new Intent(LoginTypeActivity.this, CropActivity.class);
                    intent_VR.putExtra("ImagePath", path_from_camera_VR);
                    intent_VR.putExtra("number", "2");
                    startActivityForResult(intent_VR, VEHICLE_REG_CROP);
                    break;
                case VEHICLE_REG_GAL:
                    Uri _uri_VR = data.getData();

                    String path_VR = getPath(_uri_VR);
                    String[] filePathColumn_VR = {MediaStore.Images.Media.DATA};

                    Cursor cursor_VR = getContentResolver().query(_uri_VR,
                            filePathColumn_VR, null, null, null);
                    String picturePath_VR = null;
                    if (cursor_VR != null) {
                        int columnIndex_VR = cursor_VR.getColumnIndex(filePathColumn_VR[0]);
                        if (cursor_VR.moveToFirst() && columnIndex_VR != -1) {
                            picturePath_VR = cursor_VR.getString(columnIndex_VR);
                        }
                        cursor_VR.close();
                    }

                    Log.e("PATH From Gallery", "" + picturePath_VR);
                    Log.e("PATH Get Gallery", "" + getPath(_uri_VR));

                    Intent intent_VR_gal = new Intent(LoginTypeActivity.this, CropActivity.class);
                    intent_VR_gal.putExtra("ImagePath", getPath(_uri_VR));
                    intent_VR_gal.putExtra("number", "2");
                    startActivityForResult(intent_VR_gal, VEHICLE_REG_CROP);

                    break;

                //vehicle picture
                case VEHICLE_CAM:
                    Bitmap photoV = (Bitmap) data.getExtras().get("data");
                    String path_from_camera_V = saveToInternalStorage(photoV);
                    Log.e("PATH Camera", "" + path_from_camera_V);

                    Intent intent_V = new Intent(LoginTypeActivity.this, CropActivity.class);
                    intent_V.putExtra("ImagePath", path_from_camera_V);
                    intent_V.putExtra("number", "2");
                    startActivityForResult(intent_V, VEHICLE_CROP);
                    break;
                case VEHICLE_GAL:
                    Uri _uri_V = data.getData();

                    String path_V = getPath(_uri_V);
                    String[] filePathColumn_V = {MediaStore.Images.Media.DATA};

                    Cursor cursor_V = getContentResolver().query(_uri_V,
                            filePathColumn_V, null, null, null);
                    String picturePath_V = null;
                    if (cursor_V != null) {
                        int columnIndex_V = cursor_V.getColumnIndex(filePathColumn_V[0]);
                        if (cursor_V.moveToFirst() && columnIndex_V != -1) {
                            picturePath_V = cursor_V.getString(columnIndex_V);
                        }
                        cursor_V.close();
                    }

                    Log.e("PATH From Gallery", "" + picturePath_V);
                    Log.e("PATH Get Gallery", "" + getPath(_uri_V));

                    Intent intent_V_Gal = new Intent(LoginTypeActivity.this, CropActivity.class);
                    intent_V_Gal.putExtra("ImagePath", getPath(_uri_V));
                    intent_V_Gal.putExtra("number", "2");
                    startActivityForResult(intent_V_Gal, VEHICLE_CROP);

                    break;

                //Owner aadhar
                case OWNER_AADHAR_CAM:
                    Bitmap photoOA = (Bitmap) data.getExtras().get("data");
                    String path_from_camera_OA = saveToInternalStorage(photoOA);
                    Log.e("PATH Camera", "" + path_from_camera_OA);

                    Intent intent_OA = new Intent(LoginTypeActivity.this, CropActivity.class);
                    intent_OA.putExtra("ImagePath", path_from_camera_OA);
                    intent_OA.putExtra("number", "2");
                    startActivityForResult(intent_OA, OWNER_AADHAR_CROP);
                    break;
                case OWNER_AADHAR_GAL:
                    Uri _uri_OA = data.getData();

                    String path_OA = getPath(_uri_OA);

                    String[] filePathColumn_OA = {MediaStore.Images.Media.DATA};

                    Cursor cursor_OA = getContentResolver().query(_uri_OA,
                            filePathColumn_OA, null, null, null);
                    String picturePath_OA = null;
                    if (cursor_OA != null) {
                        int columnIndex_OA = cursor_OA.getColumnIndex(filePathColumn_OA[0]);
                        if (cursor_OA.moveToFirst() && columnIndex_OA != -1) {
                            picturePath_OA = cursor_OA.getString(columnIndex_OA);
                        }
                        cursor_OA.close();
                    }

                    Log.e("PATH From Gallery", "" + picturePath_OA);
                    Log.e("PATH Get Gallery", "" + getPath(_uri_OA));

                    Intent intent_OA_Gal = new Intent(LoginTypeActivity.this, CropActivity.class);
                    intent_OA_Gal.putExtra("ImagePath", getPath(_uri_OA));
                    intent_OA_Gal.putExtra("number", "2");
                    startActivityForResult(intent_OA_Gal, OWNER_AADHAR_CROP);

                    break;

                // Each crop case reads the "CroppedImage" extra into its static field before
                // decoding. Because the decode sits in its own try block, the path stays stored
                // even if decoding throws.
                case AADHAR_CROP:
                    data.getExtras().getString("CroppedImage");
                    aadharPath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(aadharPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case DRIVING_LICENCE_CROP:
                    data.getExtras().getString("CroppedImage");
                    drivinglicencePath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(drivinglicencePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Crop result for source codes 1 and 2.
                case 10002:

                    data.getExtras().getString("CroppedImage");
                    DLlicencePath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(DLlicencePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case VEHICLE_REG_CROP:
                    data.getExtras().getString("CroppedImage");
                    vehicleRegPath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(vehicleRegPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case VEHICLE_CROP:
                    data.getExtras().getString("CroppedImage");
                    vehiclePicPath = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(vehiclePicPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case OWNER_AADHAR_CROP:
                    data.getExtras().getString("CroppedImage");
                    ownerAadharParh = data.getExtras().getString("CroppedImage");
                    try {
                        decodeFile(ownerAadharParh);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Codes that are not listed, such as an unknown request, fall through here with no
                // effect.
                default:
                    break;
            }
        }
    }

    /**
     * Resolves a gallery Uri to a file path. The document id of a document Uri, or the _ID of a
     * media row, is read from the first row, and the part after its last ':' is matched against
     * the media _ID. For example "image:42" becomes "42". A Uri that no provider answers, such as a
     * file Uri, gives its own path. The method returns null when there is no such id or no media row matches.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // projection is unused here; every column is requested and the id column is read by name.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        String document_id = null;
        // Document Uris expose their id in COLUMN_DOCUMENT_ID, while media Uris expose it in _ID.
        // If the chosen column is absent, getColumnIndex gives -1, the id stays null and the
        // method returns null.
        int id_index = cursor.getColumnIndex(DocumentsContract.isDocumentUri(this, uri)
                ? DocumentsContract.Document.COLUMN_DOCUMENT_ID : MediaStore.Images.Media._ID);
        if (cursor.moveToFirst() && id_index != -1) {
            document_id = cursor.getString(id_index);
        }
        cursor.close();
        if (document_id == null) {
            return null;
        }
        // When the id has no ':', lastIndexOf is -1 and substring(0) keeps the whole id, so "42"
        // stays "42" and "image:42" becomes "42".
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        // The bare id is looked up in the external images table by _ID. A match gives that row's
        // DATA path; no match leaves path null.
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        if (cursor == null) {
            return null;
        }
        String path = null;

        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
        }

        cursor.close();

        return path;
    }

    /**
     * Writes the Bitmap as a JPEG at quality 100 to profile.JPEG in the app-private imageDir
     * directory, and returns its absolute path. Compression errors are only printed, and the path
     * is returned regardless.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // path to the app's private app_imageDir directory
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Every capture writes to this one file name, so a new capture replaces the previous one.
        // CropActivity must read the file before the next capture.
        File mypath = new File(directory, "profile" + ".JPEG");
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

    /**
     * Reads the image bounds first, then decodes again with a power-of-two sample size. The size
     * is chosen so that both sampled sides fall below 1024.
     */
    public void decodeFile(String filePath) {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated. An unreadable file sets them to -1, so the loop stops at once with scale 1.
        BitmapFactory.decodeFile(filePath, o);

        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves both sides until each is under 1024. For a 3000×2000 image: 1500×1000 gives scale
        // 2, then 750×500 gives scale 4 and the loop stops.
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
        BitmapFactory.decodeFile(filePath, o2);
    }

    @Override
    public void onBackPressed() {
        // Back always reopens the login/sign-up chooser. The chooser finished itself when it
        // launched this screen, so it is not on the back stack.
        super.onBackPressed();
        startActivity(new Intent(LoginTypeActivity.this, LoignSignUpActivity.class));
        finish();
    }
}

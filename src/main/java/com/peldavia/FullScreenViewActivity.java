/*
 * Shows the document image that CoreFactory.Funcs() currently holds in a full-screen ViewPager
 * through FullScreenImageAdapter, opening at the position passed in the intent. The nested task
 * can fetch a VerificationDocument's image into CoreFactory and then rebuild the adapter so the
 * pager shows it, though onCreate does not start that task.
 */
package com.peldavia;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.peldavia.core.CoreFactory;
import com.peldavia.sdk.api.verification.communication.VerificationDocument;

public class FullScreenViewActivity extends Activity{

    private FullScreenImageAdapter adapter;

    public Drawable image;
    public int position;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreen_view);

        viewPager = (ViewPager) findViewById(R.id.pager_full);

        // Control intent
        position = getIntent().getIntExtra("position", 0);
        // No fetch happens on create; the pager shows whatever image is already held, and the page
        // defaults to 0 when the position extra is missing.
        image = CoreFactory.Funcs().getDocumentImage();

        adapter = new FullScreenImageAdapter(FullScreenViewActivity.this, image);
        viewPager.setAdapter(adapter);

        // displaying selected image first
        viewPager.setCurrentItem(position);

    }


    /*
    ASYNC TASKs
     */

    // FIRST Task
    public class ImagePreview_VerificationTask extends AsyncTask<Void, Void, Boolean> {

        private Context mContext;
        private String mQuery;
        private VerificationDocument mDocument;


        public ImagePreview_VerificationTask(Context context, String query, VerificationDocument document){
            mContext = context;
            mQuery = query;
            mDocument = document;
        }


        @Override
        protected Boolean doInBackground(Void... params){

            Boolean returnValue;

            try{

                Log.d("PeldaviaMobile", "FullPreviewActivity >> Start ImagePreview task...");

                // The image is stored in CoreFactory.Funcs(); success is read back as whether
                // getDocumentImage is now non-null.
                CoreFactory.Funcs().retrieveDocumentImage(mDocument);

                returnValue = CoreFactory.Funcs().getDocumentImage()!= null? true : false;

            }catch (Exception e){

                Log.e("Error", "FullPreviewActivity >> ImagePreview Document task Catched Exception: " + e.getMessage());
                Log.getStackTraceString(e);
                returnValue = false;
            }


            return returnValue;

        }


        @Override
        protected void onPostExecute(final Boolean success){

            if(success){

                if(CoreFactory.Funcs().getDocumentImage() != null) {

                    Log.d("PeldaviaMobile", "FullPreviewActivity >> ImagePreview Document task DONE!");


                    int orientation = mContext.getResources().getConfiguration().orientation;

                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    }


                    // A new adapter built on the fetched image replaces the old one, and the saved
                    // position is applied again so the pager opens at the chosen page.
                    image = CoreFactory.Funcs().getDocumentImage();

                    adapter = new FullScreenImageAdapter(FullScreenViewActivity.this, image);
                    viewPager.setAdapter(adapter);

                    // displaying selected image first
                    viewPager.setCurrentItem(position);
                }
            }
            else{

                Log.d("PeldaviaMobile", "FullPreviewActivity >> ImagePreview task No Success!");

            }

        }


        @Override
        protected void onCancelled() {


            // Cancelling only logs; the screen stays open with its current image.
            Log.d("PeldaviaMobile", "VerificationPreviewActivity >> ImagePreview task No Success, cancelled!");




        }

    }

}

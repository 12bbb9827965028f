/*
 * Exercises the makeup try-on against ShopServer, which is started once for the class. The tests
 * cover opening the camera fragment when no face resources are found, loading a product's lipstick
 * parameters and choosing a colour, a product without try-on colours, fetching face model library
 * info, and building the share picture. setUp registers a front camera with the camera shadow and
 * commits the API configuration with a fixed signer, so requests can be signed. Asynchronous
 * results are awaited by polling with short sleeps while idling the main looper, because callbacks
 * and toasts are posted back to it.
 */
package com.synerel.sdk.makeup.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.synerel.sdk.makeup.android.dynamic.vsface.net.DataService;
import com.synerel.sdk.makeup.android.dynamic.vsface.net.Domains;
import com.synerel.sdk.makeup.android.dynamic.vsface.net.beans.ParseModelLibInfo;
import com.synerel.sdk.makeup.android.dynamic.vsface.net.params.VSFaceParams;
import com.synerel.sdk.makeup.android.external.LFShareBuilder;
import com.synerel.sdk.makeup.android.internal.parameters.VSMakeupParameters;
import com.synerel.sdk.makeup.android.internal.service.VSMakeupParametersService;
import com.synerel.sdk.makeup.android.widget.ColorHListView;
import com.synerel.sdk.makeup.api.VipAPIConfigurations;
import com.synerel.sdk.makeup.api.VipAPISigner;
import com.synerel.sdk.makeup.api.impl.VipAPICallback;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

/**
 * The makeup try-on: the camera screen, the lipstick colours from the server, choosing one, and
 * the share picture. The face engines (VSFace, VSMakeupLib) can't be had here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MakeupTryOnTest {

    @BeforeClass
    public static void startServer() {
        // The property tells the makeup code where to send requests; stopServer stops the server
        // and clears the property after the last test.
        System.setProperty("lafaso.server", ShopServer.start());
    }

    @AfterClass
    public static void stopServer() {
        ShopServer.stop();
        System.clearProperty("lafaso.server");
    }

    @Before
    public void setUp() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers camera index 0 as front-facing, so the camera screen has a front camera to
        // open.
        ShadowCamera.addCameraInfo(0, front);
        // As MakeupActivity does before its fragment exists; the signature is the native signer's
        // job, so a fixed one stands here.
        VipAPIConfigurations.edit(RuntimeEnvironment.getApplication()).makeupChannel("m")
                .apiSign("test-key", new VipAPISigner() {
                    @Override
                    public String sign(SignParams signParams) {
                        return "test-sign";
                    }
                }).timeDelta(0L).commit();
    }

    /**
     * Starts the parameters service for one product id and waits up to 100 rounds of 50 ms, about
     * five seconds, for the callback. If the callback never comes, it returns null, which the
     * no-colours test relies on.
     */
    private static VSMakeupParameters load(String spu) throws InterruptedException {
        // A one-element array lets the anonymous callback hand its result back to this method.
        final VSMakeupParameters[] loaded = new VSMakeupParameters[1];
        VSMakeupParametersService service = new VSMakeupParametersService(new VSMakeupParametersService.ProductLoadCallback() {
            @Override
            public void onParametersLoaded(VSMakeupParameters parameters) {
                loaded[0] = parameters;
            }
        });
        service.setProductSpuId(spu);
        service.startIfSet();
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return loaded[0];
    }

    @Test
    public void tryOnScreenOpensTheFrontCameraAndSaysTheFaceResourcesAreMissing() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root);
        VSMakeupFragment fragment = new VSMakeupFragment();
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        fragment.setProductSpuId("20004");
        // The face resources are looked up off the main thread; the toast follows on the main looper.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The camera view exists even though the face engine could not start: there is no makeup
        // processor, and the camera overlay stays hidden.
        assertNotNull(fragment.getCameraView());
        assertEquals(activity.getString(com.synerel.sdk.makeup.android.resource.R.string.vs_sdk_makeup_get_resource_error),
                ShadowToast.getTextOfLatestToast());
        assertNull(fragment.getMakupProcessor());
        assertEquals(View.GONE, fragment.getView().findViewById(com.synerel.sdk.makeup.camera.R.id.vs_sdk_makeup_camera_overlay).getVisibility());
    }

    @Test
    public void lipstickListShowsTheServersColoursAndAColourCanBeChosen() throws Exception {
        VSMakeupParameters parameters = load("20004");
        assertNotNull(parameters);
        // The server's colours arrive as packed ints in the server's order: two colours for this
        // product, with three textures.
        int[] colours = parameters.lipstickParameters.rgbs;
        assertArrayEquals(new int[]{Color.rgb(200, 16, 46), Color.rgb(176, 100, 96)}, colours);
        assertEquals(3, parameters.lipstickParameters.textures.length);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        LayoutInflater.from(activity).inflate(com.synerel.sdk.makeup.lipstick.R.layout.sdk_makeup_lip_color_list_v2, container);
        ColorHListView list = (ColorHListView) container.findViewById(com.synerel.sdk.makeup.lipstick.R.id.vs_sdk_lip_color_list);
        final List<Integer> chosen = new ArrayList<>();
        // onSelected is overridden to record the chosen rgb instead of applying it.
        NewLipColorListAdapter adapter = new NewLipColorListAdapter(list) {
            @Override
            protected void onSelected(int pos, int rgb) {
                chosen.add(rgb);
            }
        };
        list.setAdapter(adapter);
        // setColorList fills the list; its first child is the LinearLayout that holds one view per
        // colour.
        adapter.setColorList(colours);

        ViewGroup items = (LinearLayout) list.getChildAt(0);
        assertEquals(2, items.getChildCount());
        // The first click on the second item reports its colour. A second click on the same item
        // reports nothing, so only a change of selection is signalled and one entry remains.
        items.getChildAt(1).performClick();
        assertEquals(Color.rgb(176, 100, 96), (int) chosen.get(0));
        items.getChildAt(1).performClick();
        assertEquals(1, chosen.size());
    }

    @Test
    public void aProductWithoutTryOnColoursGivesTheDataErrorAndNoParameters() throws Exception {
        // The callback never fires for this product, so load gives null, and the product data
        // error toast is shown instead.
        assertNull(load("20001"));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.synerel.sdk.makeup.lipstick.R.string.vs_sdk_get_lip_product_data_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faceModelLibraryInfoComesFromTheServerInPlaceOfTheFixedAddress() throws Exception {
        final Object[] got = new Object[1];
        // Requests the model library info from the address Domains gives. The assertions expect
        // the file URL to point at ShopServer rather than a fixed host.
        DataService.commonGetVSFaceDownloadInfo(Domains.getVSFaceUrl(), new VSFaceParams(), new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                got[0] = result;
            }

        });
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ParseModelLibInfo info = (ParseModelLibInfo) got[0];
        assertEquals(200, info.code);
        assertTrue(info.data.isValid());
        assertTrue(info.data.model.fileUrl.startsWith(System.getProperty("lafaso.server")));
    }

    @Test
    public void sharePictureIsTheSnapshotWidthWithTheProductBelowAndIsBuiltOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 360x480 snapshot and a 100x100 product image. The picture keeps the snapshot's width
        // of 360 and is taller than 480 because the product part sits below it.
        Bitmap snapshot = Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888);
        Bitmap product = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        LFShareBuilder builder = LFShareBuilder.builder(activity, snapshot).appMask("@美妆虚拟试妆").productName("朱砂丝绒口红")
                .productImage(product).productWapUrl("http://w.shop.example/#detail?gid=20004");
        Bitmap picture = builder.build();
        assertNotNull(picture);
        assertEquals(360, picture.getWidth());
        assertTrue(picture.getHeight() > 480);
        // A second build on the same builder gives null, so each builder makes one picture only.
        assertNull(builder.build());
    }
}

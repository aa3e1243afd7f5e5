package com.taldatec.alauncher.view;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.taldatec.alauncher.model.DataLoader;
import com.taldatec.alauncher.model.FolderInfo;
import com.taldatec.alauncher.model.LauncherItem;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchH4Test {
    @Test
    public void draw() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Page page = new Page(app);
        page.setGridSize(5, 4);
        int w = 720, h = 924;
        page.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, w, h);
        LauncherItem cal = new LauncherItem(); cal.title="Calendar"; cal.packageName="c"; cal.activityName="c.M"; cal.itemType = LauncherItem.TYPE_WIDGET;
        page.addLauncherItem(cal);
        LauncherItem clk = new LauncherItem(); clk.title="Clock"; clk.packageName="k"; clk.activityName="k.M"; clk.itemType = LauncherItem.TYPE_SHORTCUT;
        page.addLauncherItem(clk);
        page.addLauncherItem(LauncherItem.createBoostItem());
        page.addLauncherItem(LauncherItem.createSettingsItem());
        DataLoader.getInstance().setNotificationCount(3, "a");
        FolderInfo f = new FolderInfo(); f.title = "Folder with a very long name";
        for (String p : new String[]{"a","b","c"}) { LauncherItem i = new LauncherItem(); i.packageName=p; i.activityName=p+".M"; i.title=p; i.icon = Bitmap.createBitmap(50,50,Bitmap.Config.ARGB_8888); i.icon.eraseColor(Color.GREEN); f.addItem(i);} 
        f.icon = f.buildIcon(app);
        page.addFolder(f);
        ShortcutItem s = page.getItemList().get(4);
        s.setHighlighted(true); s.setSelectedState(true);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawColor(Color.DKGRAY);
        page.draw(c);
        page.setShakingMode(true); page.update(); page.update();
        Bitmap out2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c2 = new Canvas(out2); c2.drawColor(Color.DKGRAY); page.draw(c2);
        out.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/h4-page.png"));
        out2.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/h4-page-shake.png"));
    }
}

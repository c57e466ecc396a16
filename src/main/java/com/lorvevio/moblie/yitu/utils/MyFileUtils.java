/*
 * Records captured pictures and videos in two greenDAO tables and reads them back grouped by day.
 * Each day row holds a date string from DataUtils.getData(), and each picture row points to its
 * day through tid. storeRecord and storeFile reuse the newest day row when its date equals today's
 * and insert a new one otherwise. The two query methods load both tables whole and use nested
 * loops to build one PhotoVideoBean per day row, in reverse of query order, each listing its
 * matching pictures. The cache-directory helpers choose the folder that storeFile puts new JPEG
 * paths under, and deleteAllSql empties both tables.
 */
package com.lorvevio.moblie.yitu.utils;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.TimeUtils;
import com.lorvevio.moblie.yitu.XApplication;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoBean;
import com.lorvevio.moblie.yitu.data.bean.phtotvideo.PhotoVideoData;
import com.lorvevio.moblie.yitu.greendao.PicDataBase;
import com.lorvevio.moblie.yitu.greendao.PicDataBaseDao;
import com.lorvevio.moblie.yitu.greendao.TimeDataBase;
import com.lorvevio.moblie.yitu.greendao.TimeDataBaseDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片存储、文件获取相关类
 */
public class MyFileUtils {
    /**
     * 返回文件存储地址
     * @param context getApplicationContext
     * @return path
     */
    public static String getDiskCacheDir(Context context) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        String filePath = "";
        // External cache is used when storage is mounted or cannot be removed, and then only if
        // getExternalCacheDir returns a directory; every other case falls back to the app's
        // internal cache dir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (null != context.getExternalCacheDir()) {
                filePath = context.getExternalCacheDir().getPath();
            } else {
                filePath = context.getCacheDir().getPath();
            }
        } else {
            filePath = context.getCacheDir().getPath();
        }
        return filePath ;
    }
    /**
     * Picks the folder by the same rules as getDiskCacheDir, differing only in returning
     * getAbsolutePath instead of getPath.
     */
    public static String getDiskCacheAbsPath(Context context) {
        String filePath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (null != context.getExternalCacheDir()) {
                filePath = context.getExternalCacheDir().getAbsolutePath();
            } else {
                filePath = context.getCacheDir().getAbsolutePath();
            }
        } else {
            filePath = context.getCacheDir().getAbsolutePath();
        }
        return filePath ;

    }

    /**
     * 保存至数据库
     * @param picType
     * @param picPath
     * @param videoPath
     * @param videoName
     */
    public static void storeRecord(String picType, String picPath,
                                   String videoPath, String videoName) {
        // Both paths are stored exactly as given, with status 4; storeFile writes status 1 and an
        // empty video path instead.
        TimeDataBaseDao timeDataBaseDao = XApplication.getInstance().getDaoSession().getTimeDataBaseDao();
        PicDataBaseDao picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();
        TimeUtils.getNowMills();
        // The lookup takes the row with the highest id as the newest day; ids keep rising after
        // deletes, so it is found also when earlier rows are gone.
        TimeDataBase t_tmp = timeDataBaseDao.queryBuilder().orderDesc(TimeDataBaseDao.Properties.
                Id).limit(1).unique();

        // A new picture joins the newest day row only when that row's date string equals today's;
        // any other date, or an empty table, leads to a new day row.
        if (Utils.notNull(t_tmp) && Utils.notNull(t_tmp.getDataTime()) && t_tmp.getDataTime().equals(DataUtils.getData())) {
            //当天已有记录
            picDataBaseDao.insert(new PicDataBase(null, t_tmp.getId(), picPath, picType,
                    videoName, DataUtils.getTime(), 4,videoPath));
        } else {
            // greenDAO's insert fills the generated id into td, so the insert must come before
            // td.getId() is read as the picture's tid.
            TimeDataBase td = new TimeDataBase(null, DataUtils.getData());
            timeDataBaseDao.insert(td);
            picDataBaseDao.insert(new PicDataBase(null, td.getId(), picPath, picType, videoName,
                    DataUtils.getTime(), 4,videoPath));
        }
    }

    /**
     * 返回指定好了的拍照路径（/基于外部缓存路径/当前日期/当前毫秒数.jpeg），并保存至数据库
     * @param picType
     * @param videoName
     * @return
     */
    public static File storeFile(String picType, String videoName) {
        TimeDataBaseDao timeDataBaseDao = XApplication.getInstance().getDaoSession().getTimeDataBaseDao();
        PicDataBaseDao picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();
        // The day folder is named by today's date string under the cache dir, e.g. C/D for cache
        // dir C and date D; the file inside it is named by the current milliseconds.
        File file = new File(getDiskCacheDir(XApplication.getInstance().getApplicationContext()) + "/" + DataUtils.getData());
        long currentTime = TimeUtils.getNowMills();
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        } else {
            file.mkdir();
        }
        // Only the path is built here and no image is written, so the caller must write the JPEG
        // to the returned File. With millis 123456 the path is C/D/123456.jpeg, and the same
        // string is stored as picPath.
        File file1 = new File(file.getPath() + "/" + currentTime + ".jpeg");
        TimeDataBase t_tmp = timeDataBaseDao.queryBuilder().orderDesc(TimeDataBaseDao.Properties.
                Id).limit(1).unique();

        // Uses the same day-row choice as storeRecord; the record gets status 1 and an empty video
        // path.
        if (Utils.notNull(t_tmp) && Utils.notNull(t_tmp.getDataTime()) && t_tmp.getDataTime().equals(DataUtils.getData())) {
            //当天已有记录
            picDataBaseDao.insert(new PicDataBase(null, t_tmp.getId(), file.getPath() + "/" + currentTime + ".jpeg", picType,
                    videoName, DataUtils.getTime(), 1,""));
        } else {
            TimeDataBase td = new TimeDataBase(null, DataUtils.getData());
            timeDataBaseDao.insert(td);
            picDataBaseDao.insert(new PicDataBase(null, td.getId(), file.getPath() + "/" + currentTime + ".jpeg", picType, videoName,
                    DataUtils.getTime(), 1,""));
        }
        return file1;
    }

    /**
     * 根据AR名字查询拍照照片列表
     * @param name 需要查询的AR名字
     * @param videoScene 场景（picType 的前两位）
     * @return 处理好的拍照数据列表
     */
    public static List<PhotoVideoBean> queryFragmentPhoto(String name, String videoScene) {
        // count numbers matching pictures from 1 across all days, not per day, so numbering on one
        // day continues from the day listed before it.
        int count = 1;
        List<PhotoVideoBean> photoVideoBeanList = new ArrayList<>();
        TimeDataBaseDao timeDataBaseDao = XApplication.getInstance().getDaoSession().getTimeDataBaseDao();
        PicDataBaseDao picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();
        //按时间查询所有记录
        List<TimeDataBase> timeDataBaseList = timeDataBaseDao.queryBuilder().where(TimeDataBaseDao.Properties.
                Id.ge(0)).list();
        //查询所有图片
        List<PicDataBase> picDataBases = picDataBaseDao.queryBuilder().where(PicDataBaseDao.Properties.Id.
                ge(0)).list();

        //按时间分类图片存储，序号在所有日期间连续累计
        for (int i = timeDataBaseList.size() - 1; i >= 0; i--) {
            PhotoVideoBean photoVideoBean = new PhotoVideoBean();
            photoVideoBean.setTime(timeDataBaseList.get(i).getDataTime());
            List<PhotoVideoData> photoVideoDataList = new ArrayList<>();
            // Both loops run from the end of their lists. A picture matches when its tid is this
            // day's id, its videoName equals name and the first two characters of its picType
            // equal videoScene, so name and videoScene must be non-null and every stored picType
            // needs at least two characters. Example: days A (id 1) and B (id 2), with match p1 in
            // A and matches p2, p3 in B: B comes first with p3 as 1 and p2 as 2, then A with p1 as
            // 3.
            for (int j = picDataBases.size() - 1; j >= 0; j--) {

                //相同日期
                if (timeDataBaseList.get(i).getId().equals(picDataBases.get(j).getTid())
                        && name.equals(picDataBases.get(j).getVideoName())
                        && videoScene.equals(picDataBases.get(j).getPicType().substring
                        (0,2))) {

                    PhotoVideoData photoVideoData = new PhotoVideoData();
                    photoVideoData.setPath(picDataBases.get(j).getPicPath());
                    photoVideoData.setCount(count);
                    photoVideoData.setType(picDataBases.get(j).getPicType());
                    photoVideoData.setTime(picDataBases.get(j).getPicTime());
                    photoVideoData.setName(picDataBases.get(j).getVideoName());
                    photoVideoData.setTid(picDataBases.get(j).getTid()+"");
                    photoVideoData.setId(picDataBases.get(j).getId());
                    photoVideoData.setVideoPath(picDataBases.get(j).getVideoPath());
                    photoVideoData.setStatue(picDataBases.get(j).getStatus());
                    photoVideoDataList.add(photoVideoData);
                    count++;
                }
            }
            // A day with no matching picture is still added, with an empty list.
            photoVideoBean.setList(photoVideoDataList);
            photoVideoBeanList.add(photoVideoBean);
        }
        return photoVideoBeanList;
    }

    /**
     * 查询所有数据
     * @return
     */
    public static List<PhotoVideoBean> queryPhotoVideo() {
        List<PhotoVideoBean> photoVideoBeanList = new ArrayList<>();
        TimeDataBaseDao timeDataBaseDao = XApplication.getInstance().getDaoSession().getTimeDataBaseDao();
        PicDataBaseDao picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();

        //按时间查询所有记录

        List<TimeDataBase> timeDataBaseList = timeDataBaseDao.queryBuilder().where(TimeDataBaseDao.Properties.
                Id.ge(0)).list();

        //查询所有图片

        List<PicDataBase> picDataBases = picDataBaseDao.queryBuilder().where(PicDataBaseDao.Properties.Id.
                ge(0)).list();
        //按时间分类图片存储
        for (int i = 0; i < timeDataBaseList.size(); i++) {
            PhotoVideoBean photoVideoBean = new PhotoVideoBean();
            photoVideoBean.setTime(timeDataBaseList.get(i).getDataTime());
            List<PhotoVideoData> photoVideoDataList = new ArrayList<>();
            // Unlike queryFragmentPhoto, every picture of the day is taken with no filter and no
            // count, and both loops run forward. Only the order of days is reversed afterwards, so
            // pictures within a day keep query order.
            for (int j = 0; j < picDataBases.size(); j++) {
                //相同日期
                if (timeDataBaseList.get(i).getId().equals(picDataBases.get(j).getTid())) {
                    PhotoVideoData photoVideoData = new PhotoVideoData();
                    photoVideoData.setPath(picDataBases.get(j).getPicPath());
                    photoVideoData.setType(picDataBases.get(j).getPicType());
                    photoVideoData.setTime(picDataBases.get(j).getPicTime());
                    photoVideoData.setName(picDataBases.get(j).getVideoName());
                    photoVideoData.setTid(picDataBases.get(j).getTid()+"");
                    photoVideoData.setId(picDataBases.get(j).getId());
                    photoVideoData.setVideoPath(picDataBases.get(j).getVideoPath());
                    photoVideoData.setStatue(picDataBases.get(j).getStatus());
                    // For a picType of "01abc" the url is "abc", the part after the two-character
                    // scene prefix; a picType shorter than two characters makes substring throw.
                    photoVideoData.setUrl(picDataBases.get(j).getPicType().substring(2));
                    photoVideoDataList.add(photoVideoData);
                }
            }
            photoVideoBean.setList(photoVideoDataList);
            photoVideoBeanList.add(photoVideoBean);
        }

        return reversalList(photoVideoBeanList);
    }


    /**
     * 倒序
     * @param list
     */
    private static List<PhotoVideoBean> reversalList(List<PhotoVideoBean> list) {
        // Builds a new list instead of reversing in place; a null or empty input gives an empty
        // list, never null.
        List<PhotoVideoBean> photoVideoBeanList = new ArrayList<>();
        if(list!=null&&list.size()>0) {
            for (int i = list.size() - 1; i >= 0; i--) {
                photoVideoBeanList.add(list.get(i));
            }
        }
        return photoVideoBeanList;
    }

    /**
     * 删除所有缓存
     */
    public static void deleteAllSql(){
        TimeDataBaseDao timeDataBaseDao = XApplication.getInstance().getDaoSession().getTimeDataBaseDao();
        PicDataBaseDao picDataBaseDao = XApplication.getInstance().getDaoSession().getPicDataBaseDao();
        // Id.ge(0) loads every row whose id is zero or more. Each row is then deleted one at a
        // time, day rows before picture rows.
        List<TimeDataBase> timeDataBases = timeDataBaseDao.queryBuilder().where(TimeDataBaseDao.Properties.
                Id.ge(0)).list();
        List<PicDataBase> picDataBases = picDataBaseDao.queryBuilder().where(PicDataBaseDao.Properties.Id.
                ge(0)).list();
        if(Utils.notNull(timeDataBases)) {
            for (TimeDataBase timeDataBase : timeDataBases) {
                timeDataBaseDao.delete(timeDataBase);
            }
        }if(Utils.notNull(picDataBases)) {
            for (PicDataBase picDataBase : picDataBases) {
                picDataBaseDao.delete(picDataBase);
            }
        }
    }

    public static void deleteBigPic() {
    }

}

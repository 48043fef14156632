/*
 * Builds AT-style text commands for a BLE wristband, each ending in CRLF, and exposes each one as
 * an RxJava 1 Observable that turns the device's reply into a value. Most commands go through the
 * String sendTextMessage overload to the ff10 service, writing on ff11 and reading the reply on
 * ff12. The byte[] overload targets the ff20 service, and pushMsgNew uses it for binary
 * notification frames. Replies have CRLF removed and are split by BleTools.parseCmdResponse, and
 * most getters keep only index 0 of that array. syncData chains getTimeZone and requestData to
 * read stored data packages one at a time, in order.
 */
package com.f2e.base.framework.models.bluetooth;

import android.content.Context;
import android.util.Log;

import com.f2e.base.framework.bluetooth.BleApi;
import com.f2e.base.framework.bluetooth.BleOrderQueue;
import com.f2e.base.framework.models.newwork.NetWorkApi1;

import dolphin.tools.util.LogUtil;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.ArrayUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Every member is static, and the only mutable state is the time offset held inside each syncData
 * stream.
 */
public class FBBleApi1 {

    /**
     * Primary GATT service for text commands; these UUIDs follow the Bluetooth base UUID pattern,
     * with a 16-bit short value in the first group.
     */
    public static final UUID UUID_SERVER = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_SERVERTWO = UUID.fromString("0000ff20-0000-1000-8000-00805f9b34fb");

    /**
     * Characteristic that each primary-service command is written to; its reply arrives on
     * UUID_RESPONSE.
     */
    public static final UUID UUID_REQUEST  = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");

    /**
     * Write and reply pair of the secondary service, used only by the byte[] overload of
     * sendTextMessage.
     */
    public static final UUID UUID_REQUESTTWO = UUID.fromString("0000ff21-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_RESPONSETWO = UUID.fromString("0000ff22-0000-1000-8000-00805f9b34fb");



    public static final UUID UUID_RESPONSE = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration Descriptor (0x2902), passed on by
     * sendDescriptorMessage.
     */
    public static final UUID UUID_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");




    public static final String CMD_SET_DISTANCE_UNITS = "AT+UNITS";

    public static final int BAND_UNITS_MILE = 0;
    public static final int BAND_UNITS_KILO = 1;

    /**
     * Default path for the text commands in this class: it sends on the primary service and emits
     * the reply text from BleTools, which is why callers strip "\r\n" before parsing.
     */
    public static Observable<String> sendTextMessage(String msg) {
        Log.d("12/24", "fbbleapi sendTextMessageg cmd =" + msg);
        return BleTools.sendTextMessage(UUID_SERVER, UUID_REQUEST, UUID_RESPONSE, msg);
    }

    /**
     * Sends a raw byte frame over the secondary service instead of the primary one; pushMsgNew is
     * its caller here.
     */
    public static Observable<String> sendTextMessage(byte[] msg) {
        Log.i("12/24", "fbbleapi sendTextMessageg cmdancs =" + msg);
        return BleTools.sendTextMessage(UUID_SERVERTWO, UUID_REQUESTTWO, UUID_RESPONSETWO, msg);
    }

    /**
     * Uses the same primary service as the one-argument String overload, but goes through
     * BleTools.sendHeartTextMessage with a timeout the caller chooses. The heart-rate start and
     * correction commands use it.
     */
    public static Observable<String> sendTextMessage(String msg, int timeout) {
        Log.i("12/24", "fbbleapi sendTextMessageg cmdancs =" + msg);
        return BleTools.sendHeartTextMessage(UUID_SERVER, UUID_REQUEST, UUID_RESPONSE, msg, timeout);
    }

    /**
     * Sends a command plus a separate payload through BleApi.sendMsg and maps each reply to null,
     * so subscribers learn only that a reply came or that an error occurred.
     */
    public static Observable<Void> sendNotifyMessage(String msg, byte[] msg2) {
        return BleApi.sendMsg(UUID_SERVER, UUID_REQUEST, UUID_RESPONSE, msg, msg2).map
                (new Func1<byte[], Void>() {
                    @Override
                    public Void call(byte[] bytes) {
                        return null;

                    }
                });

    }
    /**
     * Uses the command text's default-charset bytes as the payload, so callers need not build it.
     */
    public static Observable<Void> sendNotifyMessage(String msg) {
        return BleApi.sendMsg(UUID_SERVER, UUID_REQUEST, UUID_RESPONSE, msg, msg.getBytes()).map
                (new Func1<byte[], Void>() {
                    @Override
                    public Void call(byte[] bytes) {
                        return null;

                    }
                });

    }

    /**
     * Like sendNotifyMessage, but it also passes UUID_DESCRIPTOR to BleApi.sendDescriptorUuid;
     * replies are again discarded as null.
     */
    public static Observable<Void> sendDescriptorMessage(String msg, byte[] msg2) {
        return BleApi.sendDescriptorUuid(UUID_SERVER, UUID_REQUEST, UUID_RESPONSE,
                UUID_DESCRIPTOR, msg, msg2).map(new Func1<byte[], Void>() {

            @Override
            public Void call(byte[] bytes) {
                return null;

            }
        });
    }

    /**
     * Sends "notify 1" with an empty payload through the descriptor path and turns each reply into
     * true.
     */
    public static Observable<Boolean> turnOnVersionNotify() {
        byte[] bytes = {};
        return sendDescriptorMessage("notify 1", bytes).map(aByte -> true);
    }

    public static final String getEfm32Version = "AT+VER\r\n";
    /**
     * Returns the whole reply minus CRLF without splitting it, unlike getSn, which keeps only the
     * first parsed field.
     */
    public static Observable<String> getVer() {
        return sendTextMessage(getEfm32Version).map(new Func1<String, String>

                () {
            @Override
            public String call(String s) {
                return s.replace("\r\n", "");
            }
        });
    }





    public static final String getSn = "AT+SN\r\n";
    /**
     * Strips CRLF, splits the reply with parseCmdResponse and emits only index 0.
     */
    public static Observable<String> getSn() {

        return sendTextMessage(getSn).map(new Func1<String, String>() {
            @Override
            public String call(String str) {
                return BleTools.parseCmdResponse(str.replace("\r\n", ""))[0];
            }
        });
    }

    public static final String setTime = "AT+DT=";
    /**
     * The time string is sent as given after "AT+DT=", so matching its format is up to the caller;
     * any reply counts as success.
     */
    public static Observable<Boolean> setTime(String time) {
        return sendTextMessage(setTime + time + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }



    public static final String setLan = "AT+LAN=";
    /**
     * Setters of this shape append the int in decimal, so 2 gives "AT+LAN=2\r\n", and they emit
     * true for any reply, so only stream errors signal failure.
     */
    public static Observable<Boolean> setLan(int text) {
        return sendTextMessage(setLan + text + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }
    public static final String setName = "AT+NAME";

    public static final String setSex = "AT+SEX=";
    public static Observable<Boolean> setSex(int text) {
        return sendTextMessage(setSex + text + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }

    public static final String staticHeart = "AT+HEART";
    /**
     * Starts a measurement with "AT+HEART=1" and a timeout of 92000 on the long-reply path. A
     * reply containing "err" in any letter case becomes an error. Otherwise the first field is
     * parsed as an Integer, and a non-numeric field makes Integer.valueOf throw, which RxJava
     * delivers as onError. The field array is built before the error check, so parsing runs even
     * for error replies.
     */
    public static Observable<Integer> getStaticHeartRateBegin() {

        return sendTextMessage(staticHeart + "=1" + "\r\n", 92000).concatMap(new Func1<String, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(String s) {
                String[] strs = BleTools.parseCmdResponse(s.replace("\r\n", ""));
                if (s.toLowerCase().contains("err")) {
                    return Observable.error(new Throwable("sorry , measure heart rate failed"));
                } else {
                    return Observable.just(Integer.valueOf(strs[0]));
                }
            }
        });
    }


    public static final String heart_adjust = "AT+HEART_ADJUST";
    /**
     * Sends "AT+HEART_ADJUST" with the caller's timeout and emits true only when the first field
     * is exactly "1"; "0" or any other value gives false.
     */
    public static Observable<Boolean> getCorrectionBegin(int time) {
        return sendTextMessage(heart_adjust + "\r\n", time).concatMap(new Func1<String,
                Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String str) {
                String[] strs = BleTools.parseCmdResponse(str.replace("\r\n", ""));
                if (strs[0].equals("1")) {
                    return Observable.just(true);
                } else if (strs[0].equals("0")) {
                    return Observable.just(false);
                } else {
                    return Observable.just(false);
                }
            }
        });
    }
    /**
     * Sends "AT+HEART=0" on the normal path without a custom timeout and emits true for any reply.
     */
    public static Observable<Boolean> getStaticHeartRateEnd() {
        return sendTextMessage(staticHeart + "=0" + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }


    public static final String bind = "AT+BOND";
    /**
     * A reply containing "err" in any letter case fails the stream with the localized
     * please_confirm text taken from the given Context; any other reply emits true. The Context is
     * read only when that failure happens.
     */
    public static Observable<Boolean> bind(Context context) {
        return sendTextMessage(bind + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return !s.toLowerCase().contains("err");
            }
        }).concatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean aBoolean) {


                return aBoolean ? Observable.just(true) : Observable.error(new Throwable(context
                        .getString(com.f2e.base.framework.R.string.please_confirm)));
            }
        });
    }

    public static final String enable = "AT+ACT";
    /**
     * Sends "AT+ACT=1" and emits true only if the first field parses to 1; "0" yields false, and a
     * non-numeric field ends in an error from Integer.valueOf.
     */
    public static Observable<Boolean> enable() {
        return sendTextMessage(enable + "=1" + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {


                String[] strs = BleTools.parseCmdResponse(s.replace("\r\n", ""));
                return Integer.valueOf(strs[0]) == 1;
            }
        });
    }

    public static final String turnOff = "AT+OFF";
    public static Observable<Boolean> turnOff() {
        return sendTextMessage(turnOff + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }

    public static final String getBattery = "AT+BATT";
    /**
     * Parses the first reply field as an Integer; a non-numeric field surfaces as an error on the
     * stream rather than as a default value.
     */
    public static Observable<Integer> getBattery() {
        return sendTextMessage(getBattery + "\r\n").map(new Func1<String, Integer>() {
            @Override
            public Integer call(String s) {
                String[] strs = BleTools.parseCmdResponse(s.replace("\r\n", ""));
                return Integer.valueOf(strs[0]);
            }
        });
    }

    public static final String step = "AT+PACE";

    /**
     * Same parsing as getBattery, applied to the "AT+PACE" reply.
     */
    public static Observable<Integer> getStep() {
        return sendTextMessage(step + "\r\n").map(new Func1<String, Integer>() {
            @Override
            public Integer call(String s) {
                String[] strs = BleTools.parseCmdResponse(s.replace("\r\n", ""));
                return Integer.valueOf(strs[0]);
            }
        });
    }

    public static Observable<Boolean> setStep(Integer step) {
        // The pattern "00000" pads to at least five digits, so 123 becomes "00123", while 123456
        // keeps all six digits.
        DecimalFormat decimalFormat = new DecimalFormat("00000");

        return sendTextMessage(FBBleApi1.step + "=" + decimalFormat.format(step) + "\r\n")
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return true;

                    }
                });
    }

    /**
     * Same text as requestData; this method sends it without a package number, while requestData
     * appends "=<pkgno>".
     */
    public static final String generateData = "AT+DATA";

    public static Observable<Boolean> generateData() {
        return sendTextMessage(generateData + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {

                return true;
            }
        });
    }


    public static final String stepStore = "AT+STEPSTORE";

    public static Observable<Boolean> stepStore() {
        return sendTextMessage(stepStore + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }

    public static final String setHandsup = "AT+HANDSUP";

    /**
     * The argument is appended verbatim after "=", so its content and format are up to the caller;
     * the same holds for setHrMonitor and both alarm setters.
     */
    public static Observable<Boolean> setHandup(String b) {
        return sendTextMessage(setHandsup + "=" + b + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }




    public static final String setHrmonitor = "AT+HRMONITOR";

    public static Observable<Boolean> setHrMonitor(String b) {
        return sendTextMessage(setHrmonitor + "=" + b + "\r\n").map(new Func1<String, Boolean>
                () {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }



    public static final String setAlarmClock = "AT+ALARM";

    public static Observable<Boolean> setAlarmClock1(String b) {
        return sendTextMessage(setAlarmClock + "=" + b + "\r\n").map(new Func1<String, Boolean>
                () {
            @Override
            public Boolean call(String s) {

                return true;
            }
        });
    }

    public static final String setAlarmClock2 = "AT+ALARM2";

    public static Observable<Boolean> setAlarmClock2(String b) {
        return sendTextMessage(setAlarmClock2 + "=" + b + "\r\n").map(new Func1<String,
                Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }



    public static final String setMonitorParam = "AT+MODEL";
    public static final String setCalibration = "AT+CALDC";
    public static final String setCapcal = "AT+CAPCAL";
    public static final String setMotor = "AT+MOTOR";
    public static final String setSyncFlag = "AT+SYNC=";
    /**
     * flag is sent in decimal right after "AT+SYNC=", which already carries the equals sign.
     */
    public static Observable<Boolean> setSyncFlag(int flag) {
        return sendTextMessage(setSyncFlag + flag + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }


    public static final String setSitAlarm = "AT+SIT=";
    public static Observable<Boolean> setSitAlarm(String text) {
        return sendTextMessage(setSitAlarm + text + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }

    public static final String setSportAim = "AT+DEST";
    public static Observable<Boolean> setSportAim(String aim) {
        // left-pad the aim with zeros to five digits
        switch (aim.length()) {
            // Worked example: "250" has length 3 and becomes "00250". An empty aim, or one longer
            // than five characters, matches no case and is sent unchanged.
            case 1:
                aim = "0000" + aim;
                break;
            case 2:
                aim = "000" + aim;
                break;
            case 3:
                aim = "00" + aim;
                break;
            case 4:
                aim = "0" + aim;
                break;
            case 5:
                aim = "" + aim;
                break;
        }
        return sendTextMessage(setSportAim + "=" + aim + "\r\n").map(new Func1<String,
                Boolean>() {

            @Override
            public Boolean call(String s) {

                return true;
            }
        });
    }

    private static String tw_hours = "AT+TIMEFORMAT";
    /**
     * Emits true for any reply, even though the declared type is Observable<Object>; the int is
     * sent in decimal.
     */
    public static Observable<Object> setTWhour(int isTW) {
        Log.i("tw_hours",""+isTW);
        return sendTextMessage(tw_hours +"="+isTW+"\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }

    /**
     * Reuses the "AT+TOPACE" command. A method body may refer to setTotalPace even though the
     * field is declared further down, because the forward-reference limits apply only to
     * initializers.
     */
    public static Observable<Boolean> enableStepReport(int twoHoursAdd0ToMoveOn1) {
        return sendTextMessage(setTotalPace+"="+twoHoursAdd0ToMoveOn1+"\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {

                return true;
            }
        });
    }

    public static final String setTotalPace = "AT+TOPACE";
    /**
     * Sends "AT+RUN=<flag>" and emits the first reply field as a String, without parsing it.
     */
    public static Observable<String> setRunParam(int flag) {
        return sendTextMessage(setRunParam+ "=" + flag + "\r\n").map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                String[] strs = BleTools.parseCmdResponse(s.replace("\r\n", ""));
                return strs[0];
            }
        });
    }

    public static final String setRunParam = "AT+RUN";

    public static final String antLostState = "AT+ANTI_LOST";

    public static final String requestData = "AT+DATA";


    /**
     * Builds "AT+DATA=<pkgno>\r\n", so 3 gives "AT+DATA=3\r\n", and lets BleTools.requestData send
     * it on the primary service and turn the reply into a MonitorData.
     */
    public static Observable<BleTools.MonitorData> requestData(Integer pkgno) {
        return BleTools.requestData(UUID_SERVER, UUID_REQUEST, UUID_RESPONSE,
                requestData +"=" + pkgno + "\r\n");
    }

    public static final String setSleepTime = "NT+SLPTIME";
    public static final String setSlpTime = "AT+SLPTIME";


    /**
     * Reads all stored data as a stream of MonitorData. Order matters: the time zone is read first
     * so its value can be stamped on every package, then package 0 is read, and its header.total
     * decides how many more are requested. Each package is passed to the subscriber as it arrives
     * rather than at the end.
     */
    public static Observable<BleTools.MonitorData> syncData() {
        return Observable.create(new Observable.OnSubscribe<BleTools.MonitorData>() {

            // Offset from getTimeZone, held per OnSubscribe instance; each syncData call makes a
            // new one, but subscribing twice to the same returned Observable writes to the same
            // field.
            private long time_dev = 0;

            @Override
            public void call(Subscriber<? super BleTools.MonitorData> subscriber) {
                // read the time zone first, then package 0, then the remaining packages
                Observable.just(true)
                        .concatMap(aBoolean -> getTimeZone())
                        .doOnNext(integer -> time_dev = integer)
                        .concatMap(pkgno -> requestData(0))
                        .concatMap(new Func1<BleTools.MonitorData, Observable<Integer>>() {
                            @Override
                            public Observable<Integer> call(BleTools.MonitorData monitorData) {
                                monitorData.time_dev = time_dev;
                        subscriber.onNext(monitorData);
                                // A total of 0 stops after package 0. Otherwise
                                // Observable.range(start, count) gives packages 1 to total, so a
                                // total of 5 requests 1 to 5. With NetWorkApi1.SYN_DATA_TEST set,
                                // it gives 1 to total-1, which here is 1 to 4.
                                return monitorData.header.total == 0 ? Observable.empty() :
                                        (NetWorkApi1.SYN_DATA_TEST ? Observable.range(1,
                                                monitorData.header.total - 1): Observable.range(1,
                                                monitorData.header.total));
                    }
                })
                        .concatMap(pkgno -> requestData(pkgno))
                        .doOnNext(new Action1<BleTools.MonitorData>() {
                            @Override
                            public void call(BleTools.MonitorData monitorData) {
                                monitorData.time_dev = time_dev;
                                subscriber.onNext(monitorData);
                            }
                        }).toList()
                        .subscribe(new Action1<List<BleTools.MonitorData>>() {
                            @Override
                            public void call(List<BleTools.MonitorData> monitorDatas) {
                                subscriber.onCompleted();
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                subscriber.onError(throwable);
                            }
                        });
            }
        });
    }



    public static final String pushMsg = "AT+PUSH";

    /**
     * A null num, name or msg becomes an empty string, so the four comma-separated positions stay
     * fixed. For example, flag "1", num null, name "x" and msg "hi" give "AT+PUSH=1,,x,hi\r\n".
     * Emits the first reply field.
     */
    public static Observable<String> pushMsg(String flag, String num, String name, String msg) {
        return sendTextMessage(pushMsg+ "=" + flag +  "," + (num == null ? "" : num) + "," +
                (name == null ? "" : name) + "," +
                (msg == null ? "" : msg) + "\r\n").map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                String[] strs = BleTools.parseCmdResponse(s.replace("\r\n", ""));
                return strs[0];
            }
        });
    }

    /**
     * Builds a binary frame in place of an AT command. The text parts are turned into
     * default-charset bytes, cut to fixed byte limits, and sent on the secondary service; the
     * length bytes come from the cut arrays.
     */
    public static Observable<String> pushMsgNew(int allLens, int applen, String appName, int
            nameLen, String name, int conentLen, String content) {


        // Limits are in bytes, not characters: 9 for the app name, 32 for the name and 210 for the
        // content.
        int maxAppNameLen=9;
        byte[] appnamebyt = appName.getBytes();
        Log.i("tobytesdezhi", "appnamebyt.length=" + appnamebyt.length);
        if (appnamebyt.length > maxAppNameLen) {
            appnamebyt = ArrayUtils.subarray(appnamebyt, 0, maxAppNameLen);
        }


        int maxNameLen=32;

        byte[] myname = name.getBytes();
        Log.i("tobytesdezhi", "myname.length=" + myname.length);
        if (myname.length > maxNameLen) {
            myname = ArrayUtils.subarray(myname, 0, maxNameLen);

        }

        int maxContentLen=210;

        byte[] contents = content.getBytes();
        Log.i("tobytesdezhi", "contents.length=" + contents.length);
        if (contents.length > maxContentLen) {
            contents = ArrayUtils.subarray(contents, 0, maxContentLen);
        }

        // Name and content travel as one block after a single length byte, so the device sees only
        // their combined length; 5 name bytes plus 20 content bytes give a length byte of 25.
        byte[] nameandcontent = ArrayUtils.addAll(myname, contents);
        byte[] b={};

        // body: app name length, app name, 1, 32, name+content length, name+content
        b = ArrayUtils.add(b,((byte) appnamebyt.length));
        b = ArrayUtils.addAll(b, appnamebyt);
        b = ArrayUtils.add(b,((byte) 1));
        // Fixed bytes 1 and 32 sit between the app name and the name+content block.
        b = ArrayUtils.add(b,((byte) (32)));



        // The length is at most 32+210 = 242, which fits in one unsigned byte; the cast stores 242
        // as the bit pattern 0xF2.
        b =ArrayUtils.add(b,(byte)(nameandcontent.length ));
        b=ArrayUtils.addAll(b,nameandcontent);

          // The body is at most 1+9+1+1+1+242 = 255 bytes, so its length still fits the single
          // length byte in the header.
          int bodyLength = b.length;

        // header 0xAB 0xCD followed by the body length
        byte[] head={(byte) 0xAB, (byte) 0xCD};

        head=ArrayUtils.add(head,(byte) bodyLength);

        // The final frame is 0xAB, 0xCD, the body length, then the body. An app name of 4 bytes, a
        // name of 3 bytes and content of 10 bytes give a body of 1+4+1+1+1+13 = 21 bytes and a
        // frame of 24 bytes.
        byte[] frame=ArrayUtils.addAll(head,b);


        Log.i("", "" + new String(frame)
                + "bytes.leng=" + frame.length);

        // The reply comes back as text, and only its first parsed field is emitted.
        return sendTextMessage(frame).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                String[] strs = BleTools.parseCmdResponse(s.replace("\r\n", ""));
                return strs[0];
            }
        });


    }


    public static final String requestPushMsg1 = "AT+PUSHREQ\r\n";

    /**
     * The command constant already carries CRLF, so it is sent as it is; emits the first reply
     * field.
     */
    public static Observable<String> requestPushMsg1() {
        return sendTextMessage(requestPushMsg1).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                String[] strs = BleTools.parseCmdResponse(s.replace("\r\n", ""));
                return strs[0];
            }
        });
    }



    private static String user_info = "AT+USER";

    /**
     * Sends cmd with a byte payload through BleApi.sendMsg on the primary service. On the first
     * reply it logs the text, calls BleOrderQueue.deleteCurrent, then emits a single null and
     * completes, so subscribers see null rather than the mapped true. Errors from sendMsg are
     * forwarded to onError.
     */
    public static Observable<Boolean> sendByteData(String cmd, byte[] dataSend) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                byte[] bytes = {};
                // ArrayUtils.addAll with an empty second array returns a new array holding
                // dataSend's bytes.
                bytes = ArrayUtils.addAll(dataSend, bytes);

                BleApi.sendMsg(UUID_SERVER, UUID_REQUEST, UUID_RESPONSE,
                        cmd, bytes).map(new Func1<byte[], Boolean>() {
                    @Override
                    public Boolean call(byte[] bytes) {
                        String str = new String(bytes);
                        LogUtil.i("sendByteData = " + str.replace("\r\n", ""));
                        // Runs before onNext and onCompleted, so the queue entry is removed before
                        // downstream code reacts to completion.
                        BleOrderQueue.deleteCurrent();
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        return true;
                    }
                }).subscribe(aBoolean -> { }, subscriber::onError);
            }
        });
    }

    /**
     * Sends "AT+USER=<text>" with the text verbatim and emits true for any reply.
     */
    public static Observable<Boolean> setUserInfo(String text) {
        return sendTextMessage(user_info+"="+text + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }

    public static final String setHeight = "AT+HEIGHT";

    public static Observable<Boolean> setHeight(int text) {
        return sendTextMessage(setHeight +"="+text + "\r\n").map(new Func1<String, Boolean>()
                {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }

    public static final String setWeight = "AT+WEIGHT";

    public static Observable<Boolean> setWeight(String text) {
        return sendTextMessage(setWeight +"="+text + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }


    public static final String resetreas = "AT+RESETREAS";

    public static Observable<String> getResetReason() {
        return sendTextMessage(resetreas+ "\r\n").map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                String[] strs = BleTools.parseCmdResponse(s.replace("\r\n", ""));
                return strs[0];
            }
        });
    }

    public static final String timezone = "AT+TIMEZONE";

    /**
     * Parses the time-zone offset from the reply and falls back to 0 whenever it cannot.
     */
    public static Observable<Integer> getTimeZone() {
        return sendTextMessage(timezone + "\r\n").map(new Func1<String, Integer>() {
            @Override
            public Integer call(String s) {
                int type = 0;
                try {
                    // A reply with no ':' (after removing CRLF) is taken to hold no value and
                    // gives 0.
                    if (s.replace("\r\n", "").split(":").length == 1) {

                        type = 0;
                    } else {
                        // ISO-8859-1 maps each char from 0 to 255 to one byte, so a char 255 in
                        // the field becomes byte 0xFF, which marks where the number ends.
                        byte[] zoneBytes = BleTools.parseCmdResponse(s.replace("\r\n", ""))[0]
                                .getBytes(StandardCharsets.ISO_8859_1);
                        int k;
                        // Finds the first 0xFF byte or the end of the array. The bytes of "-8"
                        // followed by 0xFF give k = 2 and the text "-8", so the result is -8.
                        for (k = 0; k < zoneBytes.length && zoneBytes[k] != (byte) 255; k++) {
                        }

                        type = Integer.valueOf(new String(zoneBytes, 0, k));

                    }
                } catch (Exception e) {
                    // Any exception while parsing, such as one from a non-numeric or empty prefix,
                    // also yields 0 instead of failing the stream.
                    type = 0;
                }
                return type;
            }
        });
    }

    /**
     * Sends the long in decimal after "AT+TIMEZONE=", the same command name that getTimeZone reads
     * with.
     */
    public static Observable<Boolean> setTimeZone(long timeZone) {
        return sendTextMessage(timezone+"=" +timeZone+ "\r\n").map
                (new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }

    public static final String carema = "AT+CAMERA";

    public static Observable<Boolean> setcCameraFlag(int text) {
        return sendTextMessage(carema + "=" + text + "\r\n").map(
                new Func1<String,
                        Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return true;
                    }
                });
    }

    private static String find_phone = "AT+FINDPHONE";
    public static final String music = "AT+MUSIC";

    public static Observable<Boolean> musicFlag(Integer text) {
        return sendTextMessage(music + "=" + text + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }

    /**
     * Sends "AT+FINDPHONE=<text>" in decimal and emits true for any reply.
     */
    public static Observable<Object> findPhoneFlag(int text) {
        return sendTextMessage(find_phone+"=" + text + "\r\n").map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return true;
                    }
                });
    }

    public static final String musicPlaystate = "AT+MUSICPLY";

    public static Observable<Object> syncMusicFlag(int text) {
        return sendTextMessage(musicPlaystate+ "=" + text + "\r\n").map(new Func1<String,
                Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }

    /**
     * The "=1" is part of the constant, so only CRLF is appended when sending.
     */
    public static final String locatingBand = "AT+FINDBT=1";

    public static Observable<Boolean> LocatingBand() {
        return sendTextMessage(locatingBand+ "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }


    public static Observable<Boolean> setSmsIncoming() {
        return sendTextMessage(locatingBand + "\r\n").map(new Func1<String, Boolean>
                () {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }

    /**
     * Sends "AT+ANTI_LOST=<text>" in decimal; any reply counts as success.
     */
    public static Observable<Object> setAntLostFlag(int text) {
        return sendTextMessage(antLostState + "=" + text + "\r\n").map(new Func1<String,
                Boolean>() {
            @Override
            public Boolean call(String s) {

                return true;
            }
        });
    }

    /**
     * The unit int is sent in decimal after "AT+UNITS=", and any reply counts as success.
     */
    public static Observable<Object> setBandUnit(int unit) {

        return sendTextMessage(CMD_SET_DISTANCE_UNITS+"=" + unit + "\r\n").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return true;
            }
        });
    }

}

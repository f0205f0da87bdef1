/*
 * Posts a localized reminder notification when a broadcast arrives, but only on Wednesdays,
 * Saturdays and Sundays. onReceive passes every broadcast, whatever its action, to
 * sendNotification. sendNotification picks a message table from the device's default locale and
 * chooses one entry by weekday. It splits that entry into title and body, appends the emoji pair
 * from the same index, and posts the result on a fixed channel. Notification ids come from a
 * counter kept in SharedPreferences, so successive posts don't replace each other. Entries at the
 * same index in the message tables and the emoji table belong together.
 */
package org.cocos2dx.javascript;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import e4.NotificationResources;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no instance state: all tables and logic are static, so sendNotification can also be called
 * directly, without a broadcast.
 */
public class LocalReceiver extends BroadcastReceiver {
    private static final String TAG = "LOCAL_RECEIVER_TAG";
    /**
     * English table, also used for any language not matched in sendNotification. Each entry is
     * title and body joined by four dashes; an entry without that separator would make tt[1] throw
     * ArrayIndexOutOfBoundsException when it is selected.
     */
    private static String strings[] = {
            "Wow!----You're pretty good at solitaire!",
            "There's a new daily challenge!----Could you solve it?",
            "Keep your dynamic!----Play solitaire now!",
            "Taking a break?----How about playing solitaire?",
            "Daily Challenge is waiting for you!----Are you ready?",
            "Stressed?----How about a quick solitaire game?",
            "Happy Weekend!!!----Enjoy your weekend and play solitaire!",
            "It's Happy Weekend!----Play solitaire for fun and challenge"
    };


    /**
     * Chosen only when the language is zh and the country is exactly CN.
     */
    private static String strings_zh[] = {
            "哇！----你玩接龙很厉害喔！",
            "有新的每日挑战！----你能解开吗？",
            "保持大脑的活力！----快来玩接龙吧！",
            "在休息吗？----为啥不玩局接龙呢？",
            "每日挑战在等着你！----你准备好了吗？",
            "压力山大？----为啥不来局接龙？",
            "开心的周末到了！！！----边享受周末，边玩接龙吧！",
            "又到了开心的周末！！----玩接龙来娱乐和挑战吧"
    };

    /**
     * Chosen for zh with any other country, including an empty country code, e.g. zh-TW, zh-HK or
     * a bare zh locale.
     */
    private static String strings_tw[] = {
            "哇！----你玩接龍很厲害喔！",
            "有新的每日挑戰！----你能解開嗎？",
            "保持大腦的活力！----快來玩接龍吧！",
            "在休息嗎？----為啥不玩局接龍呢？",
            "每日挑戰在等著你！----你準備好了嗎？",
            "壓力山大？----為啥不來局接龍？",
            "開心的周末到了！ ！ ！----邊享受週末，邊玩接龍吧！",
            "又到了開心的周末！ ！----玩接龍來娛樂和挑戰吧"
    };

    /**
     * In this and several later tables a space comes before the dashes, so the split title keeps a
     * trailing space before its emoji suffix is appended.
     */
    private static String strings_fr[] = {
            "Wow! ----Tu es plutôt bon en solitaire!",
            "Il y a un nouveau défi quotidien! ----Pourriez-vous le résoudre?",
            "Gardez votre dynamique ! ----Jouez au solitaire maintenant !",
            "Faire une pause? ----Et si vous jouiez au solitaire ?",
            "Le défi quotidien vous attend ! ----Es-tu prêt?",
            "Stressé ? ----Que diriez-vous d'un jeu de solitaire rapide ?",
            "Bon weekend!!! ----Profitez de votre week-end et jouez au solitaire !",
            "C'est bon week-end ! ----Jouez au solitaire pour vous amuser et relever des défis"
    };

    private static String strings_es[] = {
            "¡Guau! ----¡Eres bastante bueno en el solitario!",
            "¡Hay un nuevo desafío diario! ----¿Podrías solucionarlo?",
            "¡Mantén tu dinámica! ----¡Juega al solitario ahora!",
            "¿Tomando un descanso? ----¿Qué tal jugar al solitario?",
            "¡El desafío diario te está esperando! ----¿Estás listo?",
            "¿Estresado? ----¿Qué tal un juego de solitario rápido?",
            "¡¡¡Feliz fin de semana!!! ----¡Disfruta tu fin de semana y juega al solitario!",
            "¡Feliz fin de semana! ----Juega al solitario por diversión y desafío"
    };

    private static String strings_pt[] = {
            "Uau! ----Você é muito bom em paciência!",
            "Há um novo desafio diário! ----Você poderia resolver isso?",
            "Mantenha sua dinâmica! ----Jogue paciência agora!",
            "Tire uma folga? ----Que tal jogar paciência?",
            "O Desafio Diário está esperando por você! ----Você está pronto?",
            "Estressado? ----Que tal um jogo de paciência rápido?",
            "Bom fim de semana!!! ----Aproveite seu fim de semana e jogue paciência!",
            "É Feliz Fim de Semana! ----Jogue paciência para se divertir e desafiar"
    };

    private static String strings_da[] = {
            "Wow! ----Du er ret god til kabale!",
            "Der er en ny daglig udfordring! ----Kunne du løse det?",
            "Hold din dynamik! ----Spil kabale nu!",
            "Tage en pause? ----Hvad med at spille kabale?",
            "Daily Challenge venter på dig! ----Er du klar?",
            "Stresset? ----Hvad med et hurtigt kabalespil?",
            "God weekend!!! ----Nyd din weekend og spil kabale!",
            "Det er god weekend! ----Spil kabale for sjov og udfordring"
    };

    private static String strings_it[] = {
            "Oh! ----Sei abbastanza bravo in solitario!",
            "C'è una nuova sfida quotidiana! ----Potresti risolverlo?",
            "Mantieni la tua dinamica! ----Gioca subito al solitario!",
            "Prendere una pausa? ----Che ne dici di giocare al solitario?",
            "La Sfida Giornaliera ti sta aspettando! ----Siete pronti?",
            "Stressato? ----Che ne dici di un solitario veloce?",
            "Buon fine settimana!!! ----Goditi il weekend e gioca al solitario!",
            "È un buon fine settimana! ----Gioca al solitario per divertirti e sfidare"
    };

    private static String strings_nl[] = {
            "Wauw! ----Je bent best goed in solitaire!",
            "Er is een nieuwe dagelijkse uitdaging! ----Zou jij het kunnen oplossen?",
            "Houd je dynamiek! ----Speel nu patience!",
            "Een pauze nemen? ----Hoe zit het met het spelen van patience?",
            "De dagelijkse uitdaging wacht op je! ----Ben je klaar?",
            "Gestresst? ----Wat dacht je van een snel solitaire-spel?",
            "Fijn weekend!!! ----Geniet van je weekend en speel patience!",
            "Het is een fijn weekend! ----Solitaire spelen voor plezier en uitdaging"
    };

    private static String strings_he[] = {
            "וואו! ----אתה די טוב בסוליטר!",
            "יש אתגר יומי חדש! ----האם תוכל לפתור את זה?",
            "שמור על הדינמיקה שלך! ----שחקו סוליטר עכשיו!",
            "לקחת הפסקה? ----מה דעתך לשחק סוליטר?",
            "האתגר היומי מחכה לך! ----האם אתה מוכן?",
            "לחוץ? ----מה דעתך על משחק סוליטר מהיר?",
            "סוף שבוע מהנה!!! ----תהנה מסוף השבוע שלך ושחק סוליטר!",
            "זה סוף שבוע שמח! ----שחקו סוליטר בשביל הכיף והאתגר"
    };

    private static String strings_ja[] = {
            "わお！ ----あなたはソリティアがかなり得意です！",
            "新しい毎日の挑戦があります！ ----解決してもらえますか？",
            "ダイナミックに！ ----今すぐソリティアをプレイしてください！",
            "休憩を取って？ ----ソリティアをプレイしてみませんか？",
            "デイリーチャレンジがあなたを待っています！ ----準備はできたか？",
            "ストレス？ ----簡単なソリティアゲームはどうですか？",
            "幸せな週末!!! ----週末を楽しんで、ソリティアをプレイしてください！",
            "ハッピーウィークエンドです！ ----楽しさと挑戦のためにソリティアをプレイ"
    };

    private static String strings_ko[] = {
            "우와! ----당신은 솔리테어에 꽤 능숙합니다!",
            "새로운 일일 도전이 있습니다! ----당신은 그것을 해결할 수 있습니까?",
            "당신의 다이내믹함을 유지하세요! ----지금 솔리테어를 플레이하세요!",
            "쉬는 중? ----솔리테어 게임은 어때요?",
            "데일리 챌린지가 여러분을 기다리고 있습니다! ----준비 되었나요?",
            "스트레스? ----빠른 솔리테어 게임은 어떻습니까?",
            "행복한 주말!!! ----주말을 즐기고 솔리테어를 플레이하세요!",
            "행복한 주말입니다! ----재미와 도전을 위해 솔리테어 플레이"
    };

    private static String strings_ru[] = {
            "Ух ты! ----Вы неплохо разбираетесь в пасьянсе!",
            "Есть новый ежедневный вызов! ----Вы могли бы это решить?",
            "Сохраняйте динамику! ----Играйте в пасьянс прямо сейчас!",
            "Сделать перерыв? ----Как насчет пасьянса?",
            "Ежедневное испытание ждет вас! ----Вы готовы?",
            "Подчеркнул? ----Как насчет быстрого пасьянса?",
            "Счастливые выходные!!! ----Наслаждайтесь выходными и раскладывайте пасьянс!",
            "Счастливых выходных! ----Играйте в пасьянс, чтобы развлечься и бросить вызов"
    };

    private static String strings_ar[] = {
            "رائع! ----أنت جيد في لعبة سوليتير!",
            "هناك تحد يومي جديد! ----هل يمكنك حلها؟",
            "حافظ على ديناميكيتك! ----العب لعبة سوليتير الآن!",
            "اخذ استراحة؟ ----ماذا عن لعب سوليتير؟",
            "التحدي اليومي في انتظارك! ----هل أنت جاهز؟",
            "مضغوط؟ ----ماذا عن لعبة سوليتير سريعة؟",
            "عطلة نهاية اسبوع سعيدة!!! ----استمتع بعطلتك الأسبوعية والعب لعبة سوليتير!",
            "إنها عطلة نهاية أسبوع سعيدة! ----العب لعبة سوليتير من أجل المتعة والتحدي"
    };

    private static String strings_de[] = {
            "Beeindruckend! ----Du bist ziemlich gut im Solitär!",
            "Es gibt eine neue tägliche Herausforderung! ----Könntest du es lösen?",
            "Bleiben Sie dynamisch! ----Jetzt Solitär spielen!",
            "Eine Pause machen? ----Wie wär's mit Solitär spielen?",
            "Die tägliche Herausforderung wartet auf Sie! ----Sind Sie bereit?",
            "Betont? ----Wie wär's mit einem schnellen Solitär-Spiel?",
            "Schönes Wochenende!!! ----Genieße dein Wochenende und spiele Solitär!",
            "Es ist ein schönes Wochenende! ----Spielen Sie Solitär zum Spaß und zur Herausforderung"
    };


    // Title and body suffixes, indexed like the message arrays
    private static String emoji[][] = {
            {
                    "👏",
                    "\ud83d\ude03"
            },
            {
                    "\ud83d\ude0a\ufe0f",
                    "🤔"
            },
            {
                    "🤔",
                    ""
            },
            {
                    "😌",
                    ""
            },
            {
                    "🤔",
                    ""
            },
            {
                    "🍻",
                    "🎉"
            },
            {
                    "😆",
                    "🎉"
            },
            {
                    "😆",
                    "🎉"
            },
    };


    /**
     * All the work happens here and nothing is returned. On days other than Wednesday, Saturday or
     * Sunday it still builds the PendingIntent, picks the table and logs, then returns without
     * posting anything or touching the id counter.
     */
    public static void sendNotification(Context context) {
        // Tapping the notification opens AppActivity; CLEAR_TOP removes activities above an
        // existing AppActivity instead of stacking a new copy on top.
        Intent intent = new Intent(context, AppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendExtraIntent;
        // Apps targeting Android 12 (S) must state PendingIntent mutability, so IMMUTABLE is used
        // there. Older versions get ONE_SHOT, which lets the intent be sent once. Every call uses
        // request code 0 with the same intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendExtraIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendExtraIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }


        // Start from the English table so that an unmatched language still leaves a valid array.
        String[] strs = strings;
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        Log.i(TAG, lang + "-" + country);
        // Only the language decides the table, plus the country for Chinese. For example zh-CN
        // gives strings_zh, zh-TW gives strings_tw, and en-GB or sv-SE stay on strings.
        if (lang.equals("zh")) {
            strs = country.equals("CN") ? strings_zh : strings_tw;
        } else if (lang.equals("fr")) {
            strs = strings_fr;
        } else if (lang.equals("es")) {
            strs = strings_es;
        } else if (lang.equals("pt")) {
            strs = strings_pt;
        } else if (lang.equals("da")) {
            strs = strings_da;
        } else if (lang.equals("it")) {
            strs = strings_it;
        } else if (lang.equals("nl")) {
            strs = strings_nl;
        } else if (lang.equals("he")) {
            strs = strings_he;
        } else if (lang.equals("ja")) {
            strs = strings_ja;
        } else if (lang.equals("ko")) {
            strs = strings_ko;
        } else if (lang.equals("ru")) {
            strs = strings_ru;
        } else if (lang.equals("ar")) {
            strs = strings_ar;
        } else if (lang.equals("de")) {
            strs = strings_de;
        }

        // The weekday comes from the device's current time in the default time zone, so it follows
        // local time at the moment the broadcast is handled.
        Date date = new Date();

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);

        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, with WEDNESDAY = 4.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        Log.i(TAG, "week: " + week);

        // Only notify on Wednesday, Saturday and Sunday
        if (week == Calendar.WEDNESDAY ||
                week == Calendar.SATURDAY ||
                week == Calendar.SUNDAY
        ) {
            Log.i(TAG, "week 1 =: " + week);
            // Maps the weekday to a table index: Sunday 1 becomes 6, Wednesday 4 becomes 4 - 2 =
            // 2, and Saturday 7 becomes 7 - 2 = 5. So Wednesday shows entry 2, Saturday entry 5
            // and Sunday entry 6 of the chosen table.
            if (week == Calendar.SUNDAY) {
                week = 6;
            } else {
                week = week - 2;
            }

            Log.i(TAG, "week 2 =: " + week);
            // Caps the index at 6. For the three admitted days the value is already 2, 5 or 6, so
            // it passes through unchanged.
            week = week > 6 ? 6 : week;
            Log.i(TAG, "week 3 =: " + week);
            String t = strs[week];
            Log.i(TAG, "t: " + t);
            // split takes a regex, but dashes have no special meaning there, so this splits on the
            // literal separator. For example, Sunday on an English device gives title "Happy
            // Weekend!!!" and body "Enjoy your weekend and play solitaire!".
            String[] tt = t.split("----");
            // Title and body take the two suffixes from the emoji row with the same index. Row 2
            // has an empty body suffix, so Wednesday bodies stay as split.
            String title = tt[0] + emoji[week][0];
            String body = tt[1] + emoji[week][1];

            // The builder's sound applies before Oreo; from Oreo on, the channel's own settings
            // decide the sound.
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // The same id must be used by the builder and by the channel created below, or on Oreo
            // and later the notification would have no matching channel.
            String channelId = "fcm_default_channel";
            // The large icon resource is decoded twice: once as the collapsed large icon and once
            // as the big picture shown when the notification is expanded.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(NotificationResources.smallIcon)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                    NotificationResources.largeIcon))
                            .setContentTitle(title)
                            .setContentText(body)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendExtraIntent)
                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(BitmapFactory.decodeResource(context.getResources(),
                                    NotificationResources.largeIcon)));


            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The persisted counter gives each notification a distinct id, so a new post adds to
            // the shade instead of replacing the previous one. The first post ever uses id 0.
            SharedPreferences sharedPreferences = context.getSharedPreferences("NOTIFICATION_ID", Context.MODE_PRIVATE);
            int id = sharedPreferences.getInt("id", 0);
            Log.i(TAG, "id: " + id);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            // commit writes synchronously before notify, so a broadcast handled right after reads
            // the incremented value; its boolean result is ignored. At Integer.MAX_VALUE, id + 1
            // wraps to Integer.MIN_VALUE.
            editor.putInt("id", id + 1);
            editor.commit();

            // Posts under the fresh id. setAutoCancel on the builder removes the notification when
            // it is tapped.
            notificationManager.notify(id, notificationBuilder.build());
        }
    }


    /**
     * Every broadcast delivered here triggers a post attempt; the action is only logged and the
     * intent's extras are not read. The work runs inside onReceive, which by default is on the
     * main thread, including the bitmap decoding and the synchronous preferences commit.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "intent: " + intent.getAction());

        sendNotification(context);
    }
}

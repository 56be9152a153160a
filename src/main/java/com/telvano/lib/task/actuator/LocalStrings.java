/*
 * Returns user-interface strings for a task feature in the device's current language, plus two
 * helpers for server-supplied localized text. Each label getter lowercases the code returned by
 * TaskUtils.getLanguage(), builds a fresh table of nineteen language codes, and returns the
 * matching entry or an English fallback when the code is not in the table. parseJsonToMap turns a
 * flat JSON object into a string map. resolveLocalized then reads that kind of map, using keys of
 * the form "<name>_<lang>". The class keeps no fields besides its single instance, so callers
 * share no mutable state and need no particular call order.
 */
package com.telvano.lib.task.actuator;

import android.text.TextUtils;

import com.telvano.lib.task.util.TaskUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Eager singleton whose methods depend only on their arguments and on the language code read at
 * call time. No result is cached, so a change of device language shows up on the next call.
 */
public class LocalStrings {
    /**
     * Created when the class is initialised, so getInstance never returns null and needs no
     * lazy-creation check.
     */
    private static final LocalStrings instance = new LocalStrings();

    /**
     * Private so that the static instance stays the only object of this class.
     */
    private LocalStrings() {
    }

    /**
     * Returns the same object on every call.
     */
    public static LocalStrings getInstance() {
        return instance;
    }

    // A key containing "@" is looked up in the map as "<key without @>_<lang>"; any other key is returned as is.
    public String resolveLocalized(HashMap<String, String> localizedMap, String fullKey, String lang) {
        // A null or empty key fails this test and is returned unchanged, so null gives null and ""
        // gives "". A key without "@" is treated as literal text and is passed through untouched.
        if (!TextUtils.isEmpty(fullKey) && fullKey.contains("@")) {
            // replace removes every "@", not just a leading one. For example, "@title" becomes
            // "title" and "a@b@" becomes "ab".
            String key = fullKey.replace("@", "");
            // With key "@title" and lang "fr", the lookup key is "title_fr". Lang is used exactly
            // as given, so its case has to match the case of the map's keys.
            String fullKeyStr = key + "_" + lang;
            // The key arrives here only when it contains "@", so localizedMap must be non-null on
            // this path or the call throws NullPointerException. A missing "<name>_<lang>" entry
            // yields null. There is no fall back to another language or to the raw key.
            return localizedMap.get(fullKeyStr);
        }
        return fullKey;
    }

    /**
     * Flattens one level of a JSON object into a HashMap of key to text value. Null comes back for
     * empty input and for input that does not parse, so callers must check for null before using
     * the map.
     */
    public HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> map = null;
        // Null and "" both return null before any parsing is attempted.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Throws JSONException when the text is not a JSON object, for example a JSON array or
            // malformed text. The catch below handles that case.
            JSONObject jsonObject = new JSONObject(json);
            // Sized to the number of top-level keys, so the map is allocated once for the entries
            // that follow.
            map = new HashMap<>(jsonObject.length());
            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                // optString stores each value as text, so numeric and boolean values become their
                // string form. Nested objects or arrays are not expanded into further keys.
                String value = jsonObject.optString(key);
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * Message shown while a task is unfinished. It follows the shared lookup pattern: an early
     * return for English, then a table lookup, then the English default.
     */
    public String getIncompleteTaskMessage() {
        String defaultValue = "The task is not completed, please continue...";

        // Lowercasing lets codes such as "DE" match the lowercase table keys. The result of
        // getLanguage() must be non-null, or toLowerCase throws.
        String lang = TaskUtils.getLanguage().toLowerCase();
        // English returns at once, without building the nineteen-entry table.
        if (lang.equals("en")) {
            return defaultValue;
        }
        // The initial capacity of 19 matches the number of entries put below.
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "The task is not completed, please continue...");
        languageValues.put("de", "Die Aufgabe ist nicht abgeschlossen, bitte fortfahren ...");
        languageValues.put("es", "La tarea no se ha completado, por favor continúe ...");
        languageValues.put("fr", "La tâche n'est pas terminée, continuez s'il vous plaît ...");
        languageValues.put("in", "Tugasnya tidak selesai, tolong lanjutkan ...");
        languageValues.put("ja", "タスクが完了していない、続行してください...");
        languageValues.put("ko", "작업이 완료되지 않았습니다. 계속하십시오 ...");
        languageValues.put("pt", "A tarefa não está concluída, continue ...");
        languageValues.put("ru", "Задача не завершена, пожалуйста, продолжайте ...");
        languageValues.put("zh", "任务未完成，请继续...");
        languageValues.put("tw", "任務未完成，請繼續...");
        languageValues.put("hi", "मिशन पूरा नहीं हुआ, कृपया जारी रखें ...");
        languageValues.put("ar", "لم تكتمل المهمة، يرجى المتابعة ...");
        languageValues.put("af", "Missie niet voltooid, ga alsjeblieft verder ...");
        languageValues.put("th", "ภารกิจยังไม่เสร็จสิ้นโปรดดำเนินการต่อ ...");
        languageValues.put("vi", "Nhiệm vụ không hoàn thành, hãy tiếp tục ...");
        languageValues.put("it", "Missione non completata, per favore continua ...");
        languageValues.put("ms", "Misi tidak selesai, sila terus ...");
        languageValues.put("tr", "Görev tamamlanmadı, lütfen devam et ...");

        // Only exact codes match. "zh" gets the Chinese entry, but "zh-cn" or "pt-br" is not a key
        // and falls through to the English default.
        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }


    /**
     * Word marking a task as completed, chosen by the same language lookup as the other getters.
     */
    public String getCompletedLabel() {
        String defaultValue = "completed";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "completed");
        languageValues.put("de", "abgeschlossen");
        languageValues.put("es", "terminado");
        languageValues.put("fr", "terminé");
        languageValues.put("in", "lengkap");
        languageValues.put("ja", "完成した");
        languageValues.put("ko", "완료된");
        languageValues.put("pt", "completado");
        languageValues.put("ru", "завершено");
        languageValues.put("zh", "已完成");
        languageValues.put("tw", "已完成");
        languageValues.put("hi", "मपूरा कर लिया है");
        languageValues.put("ar", "منجز");
        languageValues.put("af", "voltooid");
        languageValues.put("th", "เสร็จ");
        languageValues.put("vi", "hoàn thành");
        languageValues.put("it", "completato");
        languageValues.put("ms", "selesai");
        languageValues.put("tr", "tamamlanan");

        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }

    /**
     * Short "Earn" label. English and any unlisted code both get "Earn".
     */
    public String getEarnLabel() {
        String defaultValue = "Earn";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "Earn");
        languageValues.put("de", "Verdienen");
        languageValues.put("es", "Gane");
        languageValues.put("fr", "Gagner");
        languageValues.put("in", "Dapatkan");
        languageValues.put("ja", "獲得する");
        languageValues.put("ko", "적립");
        languageValues.put("pt", "Ganhar");
        languageValues.put("ru", "зарабатывать");
        languageValues.put("zh", "赚取");
        languageValues.put("tw", "賺取");
        languageValues.put("hi", "कमाना");
        languageValues.put("ar", "كسب");
        languageValues.put("af", "verdienen");
        languageValues.put("th", "ได้รับ");
        languageValues.put("vi", "Kiếm được");
        languageValues.put("it", "guadagnare");
        languageValues.put("ms", "Dapatkan");
        languageValues.put("tr", "kazanmak");

        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }

    /**
     * Heading placed before a task's description text. An unknown code falls back to "Task
     * Description:".
     */
    public String getTaskDescriptionLabel() {
        String defaultValue = "Task Description:";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "Task Description:");
        languageValues.put("de", "Aufgabenbeschreibung:");
        languageValues.put("es", "Descripción de la tarea:");
        languageValues.put("fr", "Description de la tâche:");
        languageValues.put("in", "Deskripsi Tugas:");
        languageValues.put("ja", "タスクの説明:");
        languageValues.put("ko", "작업 설명:");
        languageValues.put("pt", "Descrição da tarefa:");
        languageValues.put("ru", "Описание задания:");
        languageValues.put("zh", "任务说明:");
        languageValues.put("tw", "任務說明：");
        languageValues.put("hi", "कार्य विवरण:");
        languageValues.put("ar", "وصف المهمة:");
        languageValues.put("af", "Taak Beschrijving:");
        languageValues.put("th", "รายละเอียดงาน:");
        languageValues.put("vi", "Mô tả nhiệm vụ:");
        languageValues.put("it", "Descrizione del compito:");
        languageValues.put("ms", "Penerangan Petugas:");
        languageValues.put("tr", "Görev Tanımı:");

        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }

    /**
     * Heading for the picture part of a task description, using the same early return and
     * fallback.
     */
    public String getTaskPictureDescriptionLabel() {
        String defaultValue = "Task Picture Description:";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "Task Picture Description:");
        languageValues.put("de", "Aufgabe Bild Beschreibung:");
        languageValues.put("es", "Tarea Imagen Descripción:");
        languageValues.put("fr", "Description de l'image de tâche:");
        languageValues.put("in", "Deskripsi Gambar Tugas:");
        languageValues.put("ja", "タスク画像の説明:");
        languageValues.put("ko", "작업 그림 설명:");
        languageValues.put("pt", "Descrição da imagem da tarefa:");
        languageValues.put("ru", "Описание задачи:");
        languageValues.put("zh", "任务图示:");
        languageValues.put("tw", "任務圖示：");
        languageValues.put("hi", "कार्य चित्रण:");
        languageValues.put("ar", "رمز المهمة:");
        languageValues.put("af", "Taakpictogram:");
        languageValues.put("th", "ไอคอนงาน:");
        languageValues.put("vi", "Biểu tượng tác vụ:");
        languageValues.put("it", "Icona del task:");
        languageValues.put("ms", "Ikon petugas:");
        languageValues.put("tr", "Görev simgesi:");

        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }

    /**
     * Label for starting a task. Unlisted languages get "Start".
     */
    public String getStartLabel() {
        String defaultValue = "Start";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "Start");
        languageValues.put("de", "Anfang");
        languageValues.put("es", "comienzo");
        languageValues.put("fr", "Démarrer");
        languageValues.put("in", "Mulai");
        languageValues.put("ja", "開始");
        languageValues.put("ko", "스타트");
        languageValues.put("pt", "Começar");
        languageValues.put("ru", "Начало");
        languageValues.put("zh", "开始");
        languageValues.put("tw", "開始");
        languageValues.put("hi", "शुरू करना");
        languageValues.put("ar", "بدأ");
        languageValues.put("af", "beginnen");
        languageValues.put("th", "เริ่มต้น");
        languageValues.put("vi", "Bắt đầu");
        languageValues.put("it", "iniziare");
        languageValues.put("ms", "Mulakan");
        languageValues.put("tr", "başlamak");
        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }

    /**
     * Acknowledgement label, chosen by the current language code.
     */
    public String getGotItLabel() {
        String defaultValue = "Got it!";

        String lang = TaskUtils.getLanguage().toLowerCase();
        // This getter has no English early return, so "en" goes through the table like every other
        // code and gets "Got it!" from the "en" entry. Unknown codes also get "Got it!" from the
        // default.
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "Got it!");
        languageValues.put("de", "Kenne es!");
        languageValues.put("es", "Lo sabes!");
        languageValues.put("fr", "Le savoir!");
        languageValues.put("in", "Tahu itu!");
        languageValues.put("ja", "それを知る!");
        languageValues.put("ko", "그것을 아십시오!");
        languageValues.put("pt", "Conheça!");
        languageValues.put("ru", "Знать это!");
        languageValues.put("zh", "知道了！");
        languageValues.put("tw", "知道了！");
        languageValues.put("hi", "समझ गया!");
        languageValues.put("ar", "غوت إيت!");
        languageValues.put("af", "Heb het!");
        languageValues.put("th", "เข้าใจแล้ว!");
        languageValues.put("vi", "Got it!");
        languageValues.put("it", "Capito!");
        languageValues.put("ms", "Got it!");
        languageValues.put("tr", "Anladım!");
        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }

    /**
     * Congratulation text. Lookup is exact on the lowercased code, with an English fallback.
     */
    public String getCongratulationsLabel() {
        String defaultValue = "Congratulations!";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "Congratulations!");
        languageValues.put("de", "Herzlichen Glückwunsch!");
        languageValues.put("es", "Felicidades!");
        languageValues.put("fr", "Félicitations!");
        languageValues.put("in", "Selamat!");
        languageValues.put("ja", "おめでとう！");
        languageValues.put("ko", "축하해!");
        languageValues.put("pt", "Parabéns!");
        languageValues.put("ru", "Поздравляем!");
        languageValues.put("zh", "恭喜你！");
        languageValues.put("tw", "恭喜你！");
        languageValues.put("hi", "बधाई!");
        languageValues.put("ar", "تهانينا!");
        languageValues.put("af", "Gefeliciteerd!");
        languageValues.put("th", "ขอแสดงความยินดี!");
        languageValues.put("vi", "Xin chúc mừng!");
        languageValues.put("it", "Complimenti!");
        languageValues.put("ms", "Tahniah!");
        languageValues.put("tr", "Tebrikler!");
        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }

    /**
     * Reward label. For example, "ru" returns the Russian entry, and "sv" is not a key, so it
     * returns "Earn rewards".
     */
    public String getEarnRewardsLabel() {
        String defaultValue = "Earn rewards";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "Earn rewards");
        languageValues.put("de", "Belohnt werden");
        languageValues.put("es", "Ser recompensado");
        languageValues.put("fr", "Soyez récompensé");
        languageValues.put("in", "Mendapatkan imbalan");
        languageValues.put("ja", "報酬を受ける");
        languageValues.put("ko", "보상 받기");
        languageValues.put("pt", "Seja recompensado");
        languageValues.put("ru", "Получить вознаграждение");
        languageValues.put("zh", "获得奖励");
        languageValues.put("tw", "獲得獎勵");
        languageValues.put("hi", "पुरस्कार प्राप्त करें");
        languageValues.put("ar", "الحصول على مكافأة");
        languageValues.put("af", "Wordt beloond");
        languageValues.put("th", "รับรางวัล");
        languageValues.put("vi", "Được khen thưởng");
        languageValues.put("it", "Ricevi premiato");
        languageValues.put("ms", "Dapatkan ganjaran");
        languageValues.put("tr", "Ödüllendirilin");
        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }

    /**
     * Message shown after a copy action succeeds.
     */
    public String getCopySuccessLabel() {
        String defaultValue = "Copy successful!";

        String lang = TaskUtils.getLanguage().toLowerCase();
        // "en" returns the default with its exclamation mark, "Copy successful!". An unlisted code
        // such as "nl" reaches the else branch and returns that same default. Listed codes get the
        // table text, which has no exclamation mark.
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "Copy successful");
        languageValues.put("de", "Kopieren erfolgreich");
        languageValues.put("es", "Copiar con éxito");
        languageValues.put("fr", "Copie réussie");
        languageValues.put("in", "Salin berhasil");
        languageValues.put("ja", "コピー成功");
        languageValues.put("ko", "복사 성공");
        languageValues.put("pt", "Copiar bem sucedido");
        languageValues.put("ru", "Копировать успешно");
        languageValues.put("zh", "复制成功");
        languageValues.put("tw", "複製成功");
        languageValues.put("hi", "सफलतापूर्वक कॉपी करें");
        languageValues.put("ar", "نسخ بنجاح");
        languageValues.put("af", "Kopieer succesvol");
        languageValues.put("th", "คัดลอกเรียบร้อยแล้ว");
        languageValues.put("vi", "Sao chép thành công");
        languageValues.put("it", "Copia con successo");
        languageValues.put("ms", "Salin dengan jayanya");
        languageValues.put("tr", "Başarıyla kopyala");
        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }

    /**
     * Label for a detail view. The lookup is the same as the getters above.
     */
    public String getDetailLabel() {
        String defaultValue = "Detail";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "Detail");
        languageValues.put("de", "Detail");
        languageValues.put("es", "Detalle");
        languageValues.put("fr", "Détail");
        languageValues.put("in", "Detail");
        languageValues.put("ja", "詳細");
        languageValues.put("ko", "세부 묘사");
        languageValues.put("pt", "Detalhe");
        languageValues.put("ru", "подробность");
        languageValues.put("zh", "详情");
        languageValues.put("tw", "詳情");
        languageValues.put("hi", "विस्तार");
        languageValues.put("ar", "التفاصيل");
        languageValues.put("af", "detail");
        languageValues.put("th", "รายละเอียด");
        languageValues.put("vi", "Chi tiết");
        languageValues.put("it", "dettaglio");
        languageValues.put("ms", "Butiran");
        languageValues.put("tr", "detay");
        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }

    /**
     * Label for a copy action. Unlisted codes fall back to "Copy".
     */
    public String getCopyLabel() {
        String defaultValue = "Copy";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "Copy");
        languageValues.put("de", "Kopieren");
        languageValues.put("es", "Dupdo");
        languageValues.put("fr", "Copie");
        languageValues.put("in", "Salinan");
        languageValues.put("ja", "コピー");
        languageValues.put("ko", "부");
        languageValues.put("pt", "cópia de");
        languageValues.put("ru", "копия");
        languageValues.put("zh", "复制");
        languageValues.put("tw", "複製");
        languageValues.put("hi", "प्रतिलिपि");
        languageValues.put("ar", "نسخة");
        languageValues.put("af", "exemplaar");
        languageValues.put("th", "สำเนา");
        languageValues.put("vi", "Sao chép");
        languageValues.put("it", "copia");
        languageValues.put("ms", "Salin");
        languageValues.put("tr", "kopya");
        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }

    /**
     * Prompt inviting the user to earn a reward, using the same code-to-text lookup.
     */
    public String getEarnRewardPrompt() {
        String defaultValue = "Earn your Reward!";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "Earn your Reward!");
        languageValues.put("de", "Verdiene deine Belohnung!");
        languageValues.put("es", "Gane su recompensa!");
        languageValues.put("fr", "Gagnez votre récompense!");
        languageValues.put("in", "Dapatkan Reward Anda!");
        languageValues.put("ja", "あなたの報酬を稼ぐ!");
        languageValues.put("ko", "보상을 받으십시오.!");
        languageValues.put("pt", "Ganhe sua recompensa!");
        languageValues.put("ru", "Зарабатывайте награды!");
        languageValues.put("zh", "赚取奖励！");
        languageValues.put("tw", "賺取獎勵！");
        languageValues.put("hi", "कमाएँ पुरस्कार！");
        languageValues.put("ar", "كسب المكافآت!");
        languageValues.put("af", "Verdien beloningen!");
        languageValues.put("th", "รับรางวัล!");
        languageValues.put("vi", "Kiếm được phần thưởng!");
        languageValues.put("it", "Guadagna premi!");
        languageValues.put("ms", "Dapatkan ganjaran!");
        languageValues.put("tr", "Ödüllerinizi kazanın!");

        if (languageValues.containsKey(lang)) {
            return languageValues.get(lang);
        } else {
            return defaultValue;
        }
    }

    /**
     * Refresh label. Unlike most getters here, this one also checks the found entry's content.
     */
    public String getRefreshLabel() {
        String defaultValue = "refresh";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "refresh");
        languageValues.put("de", "Aktualisieren");
        languageValues.put("es", "Actualizar");
        languageValues.put("fr", "Actualiser");
        languageValues.put("in", "Segarkan");
        languageValues.put("ja", "リフレッシュ");
        languageValues.put("ko", "새로 고침");
        languageValues.put("pt", "Atualizar");
        languageValues.put("ru", "обновление");
        languageValues.put("zh", "刷新");
        languageValues.put("tw", "刷新");
        languageValues.put("hi", "ताज़ा करना");
        languageValues.put("ar", "تحديث");
        languageValues.put("af", "verversen");
        languageValues.put("th", "รีเฟรช");
        languageValues.put("vi", "Làm mới");
        languageValues.put("it", "rinfrescare");
        languageValues.put("ms", "Muat semula");
        languageValues.put("tr", "Yenile");
        if (languageValues.containsKey(lang)) {
            // A code that is present but maps to null or "" still gets the English default, so
            // this getter returns text for every listed code.
            return !TextUtils.isEmpty(languageValues.get(lang)) ? languageValues.get(lang) : defaultValue;
        } else {
            return defaultValue;
        }
    }

    /**
     * Label for copying a link. It uses the same empty-entry fallback as getRefreshLabel.
     */
    public String getCopyLinkLabel() {

        String defaultValue = "copy Link";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "copy Link");
        languageValues.put("de", "Kopieren Sie den Link");
        languageValues.put("es", "Copia el enlace");
        languageValues.put("fr", "Copiez le lien");
        languageValues.put("in", "Salin linknya");
        languageValues.put("ja", "リンクをコピーする");
        languageValues.put("ko", "링크 복사");
        languageValues.put("pt", "Copie o link");
        languageValues.put("ru", "Скопировать ссылку");
        languageValues.put("zh", "复制链接");
        languageValues.put("tw", "複製鏈接");
        languageValues.put("hi", "लिंक कॉपी करें");
        languageValues.put("ar", "انسخ الرابط");
        languageValues.put("af", "Kopieer de link");
        languageValues.put("th", "คัดลอกลิงก์");
        languageValues.put("vi", "Sao chép liên kết");
        languageValues.put("it", "Copia il link");
        languageValues.put("ms", "Salin pautan");
        languageValues.put("tr", "Bağlantıyı kopyala");
        if (languageValues.containsKey(lang)) {
            // An empty or null entry for a listed code is replaced by "copy Link". For example, if
            // "de" mapped to "", the result would be "copy Link".
            return !TextUtils.isEmpty(languageValues.get(lang)) ? languageValues.get(lang) : defaultValue;
        } else {
            return defaultValue;
        }
    }

    /**
     * Label for opening a link in a browser. It uses the same exact-code lookup, with English
     * returned for unlisted codes or empty entries.
     */
    public String getOpenBrowserLabel() {
        String defaultValue = "Open the browser";

        String lang = TaskUtils.getLanguage().toLowerCase();
        if (lang.equals("en")) {
            return defaultValue;
        }
        HashMap<String, String> languageValues = new HashMap<>(19);
        languageValues.put("en", "Open the browser");
        languageValues.put("de", "Öffne den Browser");
        languageValues.put("es", "Abra el navegador");
        languageValues.put("fr", "Ouvrez le navigateur");
        languageValues.put("in", "Buka browser");
        languageValues.put("ja", "ブラウザを開く");
        languageValues.put("ko", "브라우저 열기");
        languageValues.put("pt", "Abra o navegador");
        languageValues.put("ru", "Открыть браузер");
        languageValues.put("zh", "打开浏览器");
        languageValues.put("tw", "打開瀏覽器");
        languageValues.put("hi", "ब्राउज़र खोलें");
        languageValues.put("ar", "افتح المتصفح");
        languageValues.put("af", "Open de browser");
        languageValues.put("th", "เปิดเบราเซอร์");
        languageValues.put("vi", "Mở trình duyệt");
        languageValues.put("it", "Apri il browser");
        languageValues.put("ms", "Buka penyemak imbas");
        languageValues.put("tr", "Tarayıcıyı aç");
        if (languageValues.containsKey(lang)) {
            // Shares the empty-entry check with the two getters above, so a blank table value
            // never reaches the caller.
            return !TextUtils.isEmpty(languageValues.get(lang)) ? languageValues.get(lang) : defaultValue;
        } else {
            return defaultValue;
        }
    }

}

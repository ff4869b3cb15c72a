/*
 * Looks up user-facing text by numeric code in a two-row table, row 0 Turkish and row 1 English,
 * chosen by the static language index that SettingsForm sets. Codes are shared across rows, so a
 * new string needs the same index in both rows. The help and about texts are whole paragraphs kept
 * outside the table and chosen by the same index.
 */
package game;

public class Strings {
 /**
  * Row index into table, used by every lookup; 0 is the default.
  */
 static int language = 0;
 /**
  * Both rows must keep the same length and order, because callers address entries by code alone.
  */
 static String[][] table = {
  {
    "Mayin Tarlası",          // 0
    "Çıkış",                  // 1
    "Yeni Oyun",              // 2
    "Oyuna Katıl",            // 3
    "En İyi Süreler",         // 4
    "Talimatlar",             // 5
    "Ayarlar",                // 6
    "Mobil Mayın Tarlası",    // 7
    "Geri",                   // 8
    "Başla",                  // 9
    "Kalan:",                 // 10
    "Zaman:",                 // 11
    "İsim Giriniz",           // 12
    "Tamam",                  // 13
    " sn",                    // 14
    "Kazandınız!",            // 15
    "Kaydet",                 // 16
    "Satır Sayısı",           // 17
    "Sütun Sayısı",           // 18
    "Tam Ekran Dene",         // 19
    "Evet",                   // 20
    "Hayır",                  // 21
    "Dil",                    // 22
    "Ayarlar basarılı bir sekilde kaydedildi. Lütfen programı yeniden başlatın.", // 23
    "Ayarlar kaydedilemedi! ", // 24
    "Hakkında"                // 25
  },
  {
    "Mine Field",             // 0
    "Exit",                   // 1
    "New Game",               // 2
    "Join Game",              // 3
    "Best Times",             // 4
    "Instructions",           // 5
    "Settings",               // 6
    "Mobile Mine Field",      // 7
    "Back",                   // 8
    "Start",                  // 9
    "Remain:",                // 10
    "Time:",                  // 11
    "Enter Name",             // 12
    "Ok",                     // 13
    " sec",                   // 14
    "You Win!",               // 15
    "Save",                   // 16
    "Number of Rows",         // 17
    "Number of Coloumns",     // 18
    "Try Full Screen",        // 19
    "Yes",                    // 20
    "No",                     // 21
    "Language",               // 22
    "Settings are saved successfully. Please restart the program.", // 23
    "Settings cannot saved! ", // 24
    "About"                   // 25
  }
 };

 /**
  * No range check here; getString absorbs a bad value.
  */
 public static void setLanguage(int language_){
   language = language_;
 }
 /**
  * An out-of-range language or code returns an empty string instead of throwing, so a missing
  * entry shows as blank text.
  */
 public static String getString(int code){
   try{
     return table[language][code];
   }catch(Exception e){} return "";
 }

 /**
  * Only language 0 picks Turkish; any other value, including out-of-range ones, gives the English
  * text.
  */
 public static String getHelpText(){
   if(language == 0)
     return "Seçilmiş hücreyi yön tuşlarını (2,4,6,8) kullanarak değiştirebilirsiniz. '*' "
     + "tuşunu kullanarak bir hücreye işaret koyabilir veya işareti kaldırabilirsiniz. Seçili "
     + "hücreyi ateş tuşuna (5) basarak açabilirsiniz. Oyunu kazanmak için mayınlı olan tüm "
     + "hücreleri işaretlemelisiniz. Hücre açıldığında çıkan sayı o hücreye komsu olan hüclerdeki "
     + "toplam mayın sayısıdır. Mayınlı bir hücreyi açarsanız oyunu kaybedersiniz.";
   else
     return "You can change the selected cell with the arrow keys (2,4,6,8). You can put mark to cell "
     + "or remove mark from cell with '*' key. You can open the selected cell by pressing fire key "
     + "(5). You must mark all the cells which has mine in order to win the game. The number on the "
     + "opened cell shows the total number of mines in neighbour cells. If you open a cell which has "
     + "mine, you will lost the game.";
 }

 /**
  * Same choice as getHelpText: 0 gives Turkish, anything else English.
  */
 public static String getAboutText(){
   if(language == 0)
     return "Mine Field 1.0 \"Blue Harbor Studio\"un bir ürünüdür. Ocak 2005'de yazılmıştır. " +
            "\nYazanlar:\nAlex Doe alex.doe@mail.example \nJordan Roe jordan.roe@mail.example";
   else
     return "Mine Field 1.0 is a product of \"Blue Harbor Studio\". It was writen in January 2005. " +
            "\nAutors:\nAlex Doe alex.doe@mail.example \nJordan Roe jordan.roe@mail.example";
 }
}

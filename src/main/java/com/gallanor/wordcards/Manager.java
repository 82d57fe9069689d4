/*
 * Drives a picture-and-word spelling game as a Thread. The constructor reads the count of unlocked
 * levels from SQLite and decodes the card, letter and button bitmaps; initPositions then supplies
 * the screen size and opens the menu. run repeatedly locks the surface, advances state and draws
 * the screen chosen by type_ekran (0 menu, 1 level, 2 level select), while onTouchEvent reads
 * Action_type, Action_x and Action_y and dispatches to the current screen's handler. Each level
 * belongs to one letter a–z and shows one of one or two cards; the player drags scrambled letter
 * tiles into a row of windows before a 90-second clock runs out, and a correct word unlocks the
 * next level and writes the new count back. initObject_menu must run before the level and select
 * screens, since it scales their backgrounds and sets button positions, and card_name_koord[0] is
 * recomputed by each level frame and then read by the touch code.
 */
package com.gallanor.wordcards;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public class Manager extends Thread {
	
	
	/**
	 * 		Переменные SQLite-базы
	 * 
	 * 
	 */
	static DbOpenHelper dbOpenHelper;
    /**
     * Static, so every Manager shares the last opened database; touch handlers write the
     * unlocked-level count through it as updates to the info row whose _id is 1.
     */
    static SQLiteDatabase db;
    /**
     * Rebuilt before each database update; holds the "type" and "value" columns written for the
     * quant row.
     */
    ContentValues cv;
	
	/**
	 *  Флаги: 
	 *  
	 *  - состояние работы интерфейса (включена/выключена);
	 *  
	 *  - помощь при сборке уровня; 
	 *  
	 *  - исчерпано время 
	 */
	private boolean mRunning;
	/**
	 * The timeout in update_levels fires only while this is true, and clears it so the fail sound
	 * plays once. LoadObject arms it whenever it starts the clock.
	 */
	boolean time_kon = false;
	/**
	 * While true, LoadObject restarts the clock; the hint-reshuffle and refresh buttons clear it
	 * so the reshuffle keeps the running time, and only initObject_levels sets it back to true.
	 */
	boolean timer_obnov = true;
	/**
	 * True once the hint has laid the word's tiles over the windows; the next tap on help then
	 * reshuffles instead of showing the hint again.
	 */
	boolean help_reg = false;
	
	/**
	 *  Переданные сюда (из другого класса) параметры: 
	 *  
	 *  - размеры экрана устройтва;
	 *  
	 *  - данные об элементе, поверхность которого обрабатывается (SurfaceHolder);     
	 *  
	 *  - контекст активности;  
	 */
	int screen_h;
	/**
	 * Pixel size of the surface, zero until initPositions runs; almost every layout value scales a
	 * 320x480 design coordinate by these.
	 */
	int screen_w;
	private SurfaceHolder mSurfaceHolder;
	/**
	 * Used to create MediaPlayer instances and to reach resources.
	 */
	Context context;
	
	/**
	 * 		Переменные ресурсов устройства
	 * 		(ссылка на ресурсы, музыка) 
	 * 
	 */
	Resources res;
	/**
	 * mp_sound is released before each new effect is created; mp_music is released when the menu
	 * or the select screen is initialised.
	 */
	MediaPlayer mp_music, mp_sound;
	
	/**
	 *  - краска для текста и рамок
	 */
	Paint paint_tek_level;
	/**
	 * Text paints; their sizes are set in initObject_menu from the screen height.
	 */
	Paint paint_timer;
	Paint paint_card_zag;
	Paint paint_card;

	/**
	 *  Состояние игры на уровне
	 */
	private Resources mRes;
	/**
	 * 0 while the word is being assembled, 1 once it is solved, 2 after a wrong word or a timeout;
	 * the overlays in canvas_levels and the result buttons in touch_levels key off it.
	 */
	int reg_game = 0;
	/**
	 * True while the two-card choice screen is shown; the clock display, tiles and timeout stay
	 * inactive until a card is picked.
	 */
	boolean nacalo_level = false;
	boolean reload = false;
	
	/**
	 * 		Статус мелодии и звукового сопровождения
	 */
	boolean music_on = true, sound_on = true;
	
	/**
	 * 		Все возможные буквы
	 */
	String letters[] = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p",
			             "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "-" };
	
	/**
	 * 		Время одного уровня
	 */
	int level_time = 90; // время уровня в секундах
	/**
	 * Reset to 0 by the hint; the attempt counter in LoadObject is a local of the same name and
	 * does not touch this field.
	 */
	int schet;
	                                    
	/**
	 * 		Переменные таймера
	 */
	long start_time;
	/**
	 * min and sec split pr for display, e.g. pr 75 gives 1 and 15, shown as "1:15".
	 */
	int min;
	int sec;
	/**
	 * Clock text, rebuilt every frame in update_levels while playing.
	 */
	String tek_time;
	/**
	 * Whole seconds left, counted from start_time; it can go negative after the time is up, which
	 * canvas_levels shows as "0:00".
	 */
	int pr;
	
	/**
	 * 	Переменаня сборки уровня
	 */
	int prilip_rast = 15;
	
	/**
	 * Cards per letter level (1 or 2), indexed by number_level; a level's first card is the sum of
	 * the counts before it, and the 26 counts add up to the 45 cards loaded in the constructor.
	 */
	int[] kol_card = new int[30];
	/**
	 * Tiles on the board: the word's length plus up to three extra letters.
	 */
	int tek_letter_kol;
	/**
	 * For each answer window, the index of the tile resting in it; meaningful only while the
	 * matching okno_zanyto entry is true.
	 */
	int[] okno_znach = new int[15];
	boolean[] okno_zanyto = new boolean[15];
	/**
	 * perem_card is true while a tile is being dragged; zikl_dop_lit is a scratch flag for the
	 * retry loops in LoadObject.
	 */
	boolean perem_card = false, zikl_dop_lit;
	/**
	 * Index of the tile being dragged, valid while perem_card is true.
	 */
	int perem_card_number = 0;
	/**
	 * Offset of the finger from the dragged tile's top-left corner, so the tile keeps its grip
	 * point instead of jumping under the finger.
	 */
	int[] perem_card_smesh = new int[2];
	
	/**
	 * 		Текущий уровень, открытые уровни и текущее слово
	 */
	int number_level = 0, dop_level = 0;
	/**
	 * Index into card and card_name of the word in play; on the choice screen it is the first of
	 * the level's two cards.
	 */
	int tek_word = 0;
	
	/**
	 * 		Размер букв в карточках и кнопок
	 */
	int letter_size = 40;
	/**
	 * Y of the result-screen buttons in 480-high design units.
	 */
	int Level_btn_rez_y = 260;

	/**
	 * 		Картинки карточек и их названия
	 */
	Bitmap[] card = new Bitmap[100];
	/**
	 * Lower-case words matching card by index; each character should appear in letters, since
	 * opr_numb maps any other character to 0.
	 */
	String[] card_name = new String[100];
	
	/**
	 * Second set of letter bitmaps, indexed like letters: drawn for unlocked levels on the select
	 * screen and for the first tile of each word.
	 */
	Bitmap[] letter_z = new Bitmap[27];
	/**
	 * okno[1] is the first answer window and okno[0] each following one; okno[0]'s size also sets
	 * the size of every tile.
	 */
	Bitmap[] okno = new Bitmap[2];
	/**
	 * letter[i] matches letters[i], so a value from opr_numb indexes it directly.
	 */
	Bitmap[] letter = new Bitmap[27];
	/**
	 * Top-left of each letter's button on the select screen, filled by initObject_select.
	 */
	int[][] Select_letter_koord = new int[26][2];
	/**
	 * Gap between select-screen columns (also used between rows) and the top offset of the grid.
	 */
	int Select_dx, Select_dy, Select_otst_y;
	
	/**
	 * Tile bitmaps for the current board, scaled to the window size.
	 */
	Bitmap[] tek_letter = new Bitmap[15];
	/**
	 * Letter index of each tile: the first entries are the word's letters in order, followed by
	 * the extra letters.
	 */
	int[] tek_letter_znach = new int[15];
	/**
	 * Top-left pixel position of each tile; changed by scattering, dragging, snapping and the
	 * hint.
	 */
	int[][] tek_letter_koord = new int[15][2];
	/**
	 *      Кнопки: картинки, размер, положения
	 */
	Bitmap Menu_btn_new, Menu_btn_cont1, Menu_btn_cont2;
	Bitmap Menu_btn_mus1, Menu_btn_mus2;
	Bitmap Menu_btn_sound1, Menu_btn_sound2;
	Bitmap Level_btn_left, Level_btn_right, Level_btn_help, Level_btn_ref, Level_btn_regame, Level_btn_next,Level_btn_select;
	Bitmap Fon_menu, Fon_menu_verh, Fon_level, Fon_congr, Fon_select, zat;
	Bitmap title_select;
	
	/**
	 * Full-screen overlays for a solved and a failed word, scaled in initObject_menu.
	 */
	Bitmap Level_good;
	Bitmap Level_fail;
	
	
	/**
	 * Top-left pixel positions of the buttons; the x of the result-screen buttons is set only when
	 * a result is decided, because their spacing depends on whether two or three are shown.
	 */
	int[] Menu_btn_new_koord = new int[2];
	int[] Menu_btn_cont_koord = new int[2];
	int[] Menu_btn_mus_koord = new int[2];
	int[] Menu_btn_sound_koord = new int[2];
	int[] Level_btn_left_koord = new int[2];
	int[] Level_btn_right_koord = new int[2];
	int[] Level_btn_ref_koord = new int[2];
	int[] Level_btn_help_koord = new int[2];
	int[] Level_btn_select_koord = new int[2];
	int[] Level_btn_regame_koord = new int[2];
	int[] Level_btn_next_koord = new int[2];
	
	/**
	 *      Положения элементов (в координатах экрана 320x480)
	 */
	int[] level_number_koord = { 199, 39 };			  // положение номера уровня  
	/**
	 * Design coordinates (320x480); both are scaled to the screen when drawn.
	 */
	int[] timer_koord = { 166, 418 };		          // положение таймера
	int[] menu_btn_y = {  130, 260, 293, 381, }; 	  // кнопки меню
	/**
	 * Only the y is scaled to the screen height; the x is used as raw pixels.
	 */
	int[] card_koord = { 90,65 };					  // положение карточки
	/**
	 * [0] is a pixel value recomputed every level frame to centre the windows; [1] stays in
	 * 480-high units and is scaled at each use.
	 */
	int[] card_name_koord = { 0, 208 };	             // положение имени карточки
		
	/*
	 * 		Данные о касании экрана
	 * 
	 * 		1 - нажатие, 2 - перемещение, 3 - отпускание
	 */
	int Action_type = 0;
	/**
	 * Position of the latest touch in surface pixels.
	 */
	int Action_x = 0, Action_y = 0;

	/*
	 * 		переменная текущего экрана
	 * 
	 * 		0 - экран меню
	 * 
	 * 		1 - основной экран
	 * 
	 * 		2 - экран выбора уровня
	 * 
	 */
	int type_ekran = 0;
	
	
/*
* Объект canvas.
*/
Canvas canvas = null;

/*
* Ссылка на представление.
*/
MainScreen activity = null;



/*
* Конструктор @param surfaceHolder - поверхность, на которой рисуется
* анимация; @param ctx - контекст, в котором происходит
* отрисовка.
*/
public Manager(SurfaceHolder surfaceHolder, Context ctx) {
   // Сохранение данных
   context = ctx;
   mSurfaceHolder = surfaceHolder;
   
   // Открываем базу данных для чтения и записи
	 dbOpenHelper = new DbOpenHelper(context);
     // Opens for writing because the handlers later update the unlocked-level count.
     db = dbOpenHelper.getWritableDatabase();
	 // Scans every row of info; column 1 is the key and column 2 the value. The quant row gives
	 // dop_level, the highest unlocked level; without it dop_level stays 0.
	 Cursor cursor = db.query("info", null, null, null, null, null, null);
     if (cursor.moveToFirst()) 
     {
       do 
       { 
        if (cursor.getString(1).compareTo("quant")==0) dop_level=Integer.parseInt(cursor.getString(2));
               
       } 
       while (cursor.moveToNext());
     } 
     if (cursor != null && !cursor.isClosed()) cursor.close();
   
	 /*
	 Краски для рамок карточек и текста
	 */
	 paint_card_zag = new Paint();
	 paint_card_zag.setStyle(Paint.Style.STROKE);
	 paint_card_zag.setStrokeWidth(5);
	 paint_card_zag.setColor(Color.RED);
	 
	 paint_card = new Paint();
	 paint_card.setStyle(Paint.Style.STROKE);
	 paint_card.setStrokeWidth(5);
	 paint_card.setColor(Color.BLACK);
	 
	 
	 paint_tek_level = new Paint();
	 paint_timer = new Paint();
	 paint_timer.setStyle(Paint.Style.STROKE );
   // Был ли запущен поток
   mRunning = false;

   // ссылка на ресурсы приложения
   res = context.getResources();
   title_select = BitmapFactory.decodeResource(res, R.drawable.select_level);   
   
   Menu_btn_new = BitmapFactory.decodeResource(res, R.drawable.new_game);   
   Menu_btn_cont1 = BitmapFactory.decodeResource(res, R.drawable.contine_active);   
   Menu_btn_cont2 = BitmapFactory.decodeResource(res, R.drawable.contine_no);   
   Menu_btn_mus1 = BitmapFactory.decodeResource(res, R.drawable.muzik_on);   
   Menu_btn_mus2 = BitmapFactory.decodeResource(res, R.drawable.muzik_off);   
   Menu_btn_sound1 = BitmapFactory.decodeResource(res, R.drawable.sound_on);   
   Menu_btn_sound2 = BitmapFactory.decodeResource(res, R.drawable.sound_off);   
   
   // Card table grouped by starting letter in alphabet order, as kol_card needs: level 2 starts at
   // 2+2 = 4, "cherry".
   card[0] = BitmapFactory.decodeResource(res, R.drawable.ca);
   card_name[0] = "apple";
   card[1] = BitmapFactory.decodeResource(res, R.drawable.ca1);
   card_name[1] = "arrow";
   card[2] = BitmapFactory.decodeResource(res, R.drawable.cb);
   card_name[2] = "brush";
   card[3] = BitmapFactory.decodeResource(res, R.drawable.cb1);
   card_name[3] = "bee";
   card[4] = BitmapFactory.decodeResource(res, R.drawable.cc);
   card_name[4] = "cherry";
   card[5] = BitmapFactory.decodeResource(res, R.drawable.cc1);
   card_name[5] = "cheese";
   card[6] = BitmapFactory.decodeResource(res, R.drawable.cd);
   card_name[6] = "duck";
   card[7] = BitmapFactory.decodeResource(res, R.drawable.cd1);
   card_name[7] = "dolphin";
   card[8] = BitmapFactory.decodeResource(res, R.drawable.ce);
   card_name[8] = "earth";
   card[9] = BitmapFactory.decodeResource(res, R.drawable.ce1);
   card_name[9] = "envelope";
   card[10] = BitmapFactory.decodeResource(res, R.drawable.cf);
   card_name[10] = "fire";
   card[11] = BitmapFactory.decodeResource(res, R.drawable.cf1);
   card_name[11] = "frog";
   card[12] = BitmapFactory.decodeResource(res, R.drawable.cg);
   card_name[12] = "glasses";
   card[13] = BitmapFactory.decodeResource(res, R.drawable.cg1);
   card_name[13] = "giraffe";
   card[14] = BitmapFactory.decodeResource(res, R.drawable.ch);
   card_name[14] = "hat";
   card[15] = BitmapFactory.decodeResource(res, R.drawable.ch1);
   card_name[15] = "hedgehog";
   card[16] = BitmapFactory.decodeResource(res, R.drawable.ci);
   card_name[16] = "ice";
   card[17] = BitmapFactory.decodeResource(res, R.drawable.ci1);
   card_name[17] = "island";
   card[18] = BitmapFactory.decodeResource(res, R.drawable.cj);
   card_name[18] = "jewelry";
   card[19] = BitmapFactory.decodeResource(res, R.drawable.cj1);
   card_name[19] = "jam";
   card[20] = BitmapFactory.decodeResource(res, R.drawable.ck);
   card_name[20] = "key";
   card[21] = BitmapFactory.decodeResource(res, R.drawable.cl);
   card_name[21] = "lemon";
   card[22] = BitmapFactory.decodeResource(res, R.drawable.cl1);
   card_name[22] = "lizard";
   card[23] = BitmapFactory.decodeResource(res, R.drawable.cm);
   card_name[23] = "mushroom";
   card[24] = BitmapFactory.decodeResource(res, R.drawable.cm1);
   card_name[24] = "monkey";
   card[25] = BitmapFactory.decodeResource(res, R.drawable.cn);
   card_name[25] = "nail";
   card[26] = BitmapFactory.decodeResource(res, R.drawable.cn1);
   card_name[26] = "nest";
   card[27] = BitmapFactory.decodeResource(res, R.drawable.co);
   card_name[27] = "owl";
   card[28] = BitmapFactory.decodeResource(res, R.drawable.co1);
   card_name[28] = "onion";
   card[29] = BitmapFactory.decodeResource(res, R.drawable.cp);
   card_name[29] = "planet";
   card[30] = BitmapFactory.decodeResource(res, R.drawable.cp1);
   card_name[30] = "pig";
   card[31] = BitmapFactory.decodeResource(res, R.drawable.cq);
   card_name[31] = "queen";
   card[32] = BitmapFactory.decodeResource(res, R.drawable.cr);
   card_name[32] = "rabbit";
   card[33] = BitmapFactory.decodeResource(res, R.drawable.cr1);
   card_name[33] = "rose";
   card[34] = BitmapFactory.decodeResource(res, R.drawable.cs);
   card_name[34] = "scissors";
   card[35] = BitmapFactory.decodeResource(res, R.drawable.cs1);
   card_name[35] = "sun";
   card[36] = BitmapFactory.decodeResource(res, R.drawable.ct);
   card_name[36] = "tree";
   card[37] = BitmapFactory.decodeResource(res, R.drawable.cu);
   card_name[37] = "umbrella";
   card[38] = BitmapFactory.decodeResource(res, R.drawable.cv);
   card_name[38] = "violin";
   card[39] = BitmapFactory.decodeResource(res, R.drawable.cv1);
   card_name[39] = "vase";
   card[40] = BitmapFactory.decodeResource(res, R.drawable.cw1);
   card_name[40] = "wolf";
   card[41] = BitmapFactory.decodeResource(res, R.drawable.cx);
   card_name[41] = "xerox";
   card[42] = BitmapFactory.decodeResource(res, R.drawable.cx1);
   card_name[42] = "x-ray";
   card[43] = BitmapFactory.decodeResource(res, R.drawable.cy);
   card_name[43] = "yacht";
   card[44] = BitmapFactory.decodeResource(res, R.drawable.cz);
   card_name[44] = "zebra";
   
   // One count per letter level a–z; levels with 1 go straight to the board, levels with 2 first
   // offer card tek_word and tek_word+1.
   kol_card[0] =2;
   kol_card[1] =2;
   kol_card[2] =2;
   kol_card[3] =2;
   kol_card[4] =2;
   kol_card[5] =2;
   kol_card[6] =2;
   kol_card[7] =2;
   kol_card[8] =2;
   kol_card[9] =2;
   kol_card[10]=1;
   kol_card[11]=2;
   kol_card[12]=2;
   kol_card[13]=2;
   kol_card[14]=2;
   kol_card[15]=2;
   kol_card[16]=1;
   kol_card[17]=2;
   kol_card[18]=2;
   kol_card[19]=1;
   kol_card[20]=1;
   kol_card[21]=2;
   kol_card[22]=1;
   kol_card[23]=2;
   kol_card[24]=1;
   kol_card[25]=1;
   
   okno[0]=BitmapFactory.decodeResource(res, R.drawable.okno);
   okno[1]=BitmapFactory.decodeResource(res, R.drawable.okno1);  
   
   letter[0]=BitmapFactory.decodeResource(res, R.drawable.a);
   letter[1]=BitmapFactory.decodeResource(res, R.drawable.b);
   letter[2]=BitmapFactory.decodeResource(res, R.drawable.c);
   letter[3]=BitmapFactory.decodeResource(res, R.drawable.d);
   letter[4]=BitmapFactory.decodeResource(res, R.drawable.e);
   letter[5]=BitmapFactory.decodeResource(res, R.drawable.f);
   letter[6]=BitmapFactory.decodeResource(res, R.drawable.g);
   
   letter[7]=BitmapFactory.decodeResource(res, R.drawable.h);
   letter[8]=BitmapFactory.decodeResource(res, R.drawable.i);
   letter[9]=BitmapFactory.decodeResource(res, R.drawable.j);
   letter[10]=BitmapFactory.decodeResource(res, R.drawable.k);
   letter[11]=BitmapFactory.decodeResource(res, R.drawable.l);
   letter[12]=BitmapFactory.decodeResource(res, R.drawable.m);
   letter[13]=BitmapFactory.decodeResource(res, R.drawable.n);
   
   letter[14]=BitmapFactory.decodeResource(res, R.drawable.o);
   letter[15]=BitmapFactory.decodeResource(res, R.drawable.p);
   letter[16]=BitmapFactory.decodeResource(res, R.drawable.q);
   letter[17]=BitmapFactory.decodeResource(res, R.drawable.r);
   letter[18]=BitmapFactory.decodeResource(res, R.drawable.s);
   letter[19]=BitmapFactory.decodeResource(res, R.drawable.t);
   letter[20]=BitmapFactory.decodeResource(res, R.drawable.u);
   
   letter[21]=BitmapFactory.decodeResource(res, R.drawable.v);
   letter[22]=BitmapFactory.decodeResource(res, R.drawable.w);
   letter[23]=BitmapFactory.decodeResource(res, R.drawable.x);
   letter[24]=BitmapFactory.decodeResource(res, R.drawable.y);
   letter[25]=BitmapFactory.decodeResource(res, R.drawable.z);
   // Index 26 stands for '-', which occurs in "x-ray".
   letter[26]=BitmapFactory.decodeResource(res, R.drawable.def);
    
   letter_z[0]=BitmapFactory.decodeResource(res, R.drawable.a1);
   letter_z[1]=BitmapFactory.decodeResource(res, R.drawable.b1);
   letter_z[2]=BitmapFactory.decodeResource(res, R.drawable.c2);
   letter_z[3]=BitmapFactory.decodeResource(res, R.drawable.d1);
   letter_z[4]=BitmapFactory.decodeResource(res, R.drawable.e1);
   letter_z[5]=BitmapFactory.decodeResource(res, R.drawable.f1);
   letter_z[6]=BitmapFactory.decodeResource(res, R.drawable.g1);
   
   letter_z[7]=BitmapFactory.decodeResource(res, R.drawable.h1);
   letter_z[8]=BitmapFactory.decodeResource(res, R.drawable.i2);
   letter_z[9]=BitmapFactory.decodeResource(res, R.drawable.j1);
   letter_z[10]=BitmapFactory.decodeResource(res, R.drawable.k1);
   letter_z[11]=BitmapFactory.decodeResource(res, R.drawable.l1);
   letter_z[12]=BitmapFactory.decodeResource(res, R.drawable.m1);
   letter_z[13]=BitmapFactory.decodeResource(res, R.drawable.n1);
   
   letter_z[14]=BitmapFactory.decodeResource(res, R.drawable.o1);
   letter_z[15]=BitmapFactory.decodeResource(res, R.drawable.p1);
   letter_z[16]=BitmapFactory.decodeResource(res, R.drawable.q1);
   letter_z[17]=BitmapFactory.decodeResource(res, R.drawable.r1);
   letter_z[18]=BitmapFactory.decodeResource(res, R.drawable.s1);
   letter_z[19]=BitmapFactory.decodeResource(res, R.drawable.t1);
   letter_z[20]=BitmapFactory.decodeResource(res, R.drawable.u1);
   
   letter_z[21]=BitmapFactory.decodeResource(res, R.drawable.v1);
   letter_z[22]=BitmapFactory.decodeResource(res, R.drawable.w1);
   letter_z[23]=BitmapFactory.decodeResource(res, R.drawable.x1);
   letter_z[24]=BitmapFactory.decodeResource(res, R.drawable.y1);
   letter_z[25]=BitmapFactory.decodeResource(res, R.drawable.z1);
   letter_z[26]=BitmapFactory.decodeResource(res, R.drawable.z1);
    
   Level_btn_left = BitmapFactory.decodeResource(res, R.drawable.bl);
   Level_btn_right = BitmapFactory.decodeResource(res, R.drawable.br);
   Level_btn_help = BitmapFactory.decodeResource(res, R.drawable.help);
   Level_btn_ref = BitmapFactory.decodeResource(res, R.drawable.ref);
   Level_btn_regame = BitmapFactory.decodeResource(res, R.drawable.regame);
   Level_btn_next = BitmapFactory.decodeResource(res, R.drawable.next);
   Level_btn_select = BitmapFactory.decodeResource(res, R.drawable.select);
   
   
   // Type 50 matches no screen, so neither update nor drawing runs until initPositions sets the
   // size and switches to the menu.
   initObject(50);
 }   

/*
* Задание размеров экрана и переход в меню.
*/
public void initPositions(int screenHeight, int screenWidth) {
   // Must be called before any screen is built: every layout and background scaling reads these
   // sizes.
   screen_h = screenHeight;
   screen_w = screenWidth;
   initObject(0);
}

/*
* Функция задания признака запущен ли поток.
*/
public void setRunning(boolean run) {
   mRunning = run;
}

/*
* Основная функция класса, является точкой входа в поток.
*/

public void run() {
  /*
  * Пока программа нормально выполняется.
  */
  while (mRunning) {
      // Cleared first so that, if lockCanvas throws, finally does not unlock the previous frame's
      // canvas.
      canvas = null; 	
     /*
     * Блокировка. Если не использовать исключения в случаях
     * когда несколько потоков используют одну и ту же
     * поверхность, поток может быть заблокирован навсегда.
     */
    try {
      // If this returns null, the first draw call throws, the empty catch swallows it and no
      // unlock is attempted.
      canvas = mSurfaceHolder.lockCanvas();

      // Обновление и отрисовка под блокировкой поверхности
      synchronized (mSurfaceHolder) {
         // Update and draw run together under the holder's lock, so one frame sees one state with
         // respect to any code synchronising on the same holder.
         updateObjects();
         // отрисовка 
         refreshCanvas(canvas);
         // The short pause is taken while the lock is still held.
         sleep(2);
      }
    } 
    catch (Exception e) {} 
    finally {
       // освобождение canvas и вывод на экран
       if (canvas != null) {
          mSurfaceHolder.unlockCanvasAndPost(canvas);
       }
    }
  }
}

/*
* Функция инициализации переменных экрана.
* Параметр type_ - тип обрабатываемого экрана
* (меню, уровень и т.п.)
*/
public void initObject(int type_) {
  // Only 0, 1 and 2 build a screen; any other value leaves type_ekran set but nothing is updated
  // or drawn.
  type_ekran = type_;
  if (type_ekran == 0)		initObject_menu();
  if (type_ekran == 1)		initObject_levels();
  if (type_ekran == 2)		initObject_select();

}


private void initObject_menu()
{
	 // Text scales with height: on an 800-pixel-high screen the level letter is 35*800/480 = 58 px
	 // and the clock 45 px.
	 paint_tek_level.setTextSize (screen_h*35/480);
	 paint_timer.setTextSize (screen_h*27/480);
	 // Stops level music on return to the menu; before any music has been created mp_music is null
	 // and the exception is ignored.
	 try
     {
	 mp_music.release();
     }
     catch (Exception e) {}
	 
	 // All full-screen images for the menu, level and select screens are scaled here, so this must
	 // run before screens 1 and 2 are drawn.
	 Fon_menu = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.back2),screen_w,screen_h, true);
	 Fon_congr = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.congr),screen_w,screen_h, true);
	 Fon_select = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.back1),screen_w,screen_h, true);
	 Level_good = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.good),screen_w,screen_h, true);
     Level_fail = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.fail),screen_w,screen_h, true);
	 Fon_menu_verh = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.verx),screen_w,screen_h, true);
	 Fon_level = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.back),screen_w,screen_h, true);
     zat = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.zat),screen_w,screen_h, true);

     Menu_btn_new_koord[0] = screen_w/2 - Menu_btn_new.getWidth()/2;      
     // New game uses the full height but continue and the toggles use height-60; on 800 px new
     // sits at y 216 and continue at 260*740/480 = 400.
     Menu_btn_new_koord[1] = menu_btn_y[0]*screen_h/480;      
     Menu_btn_cont_koord[0] = screen_w/2 - Menu_btn_cont1.getWidth()/2;      
     Menu_btn_cont_koord[1] = menu_btn_y[1]*(screen_h-60)/480;      
     Menu_btn_mus_koord[0] = screen_w*1/3 - Menu_btn_mus1.getWidth()/2;      
     Menu_btn_mus_koord[1] = menu_btn_y[3]*(screen_h-60)/480;      
     Menu_btn_sound_koord[0] = screen_w*2/3 - Menu_btn_sound1.getWidth()/2;      
     Menu_btn_sound_koord[1] = menu_btn_y[3]*(screen_h-60)/480;      
     
     // Side margins scale with screen height, not width, like the vertical ones.
     Level_btn_left_koord[0] = screen_h*10/480;      
     Level_btn_left_koord[1] = screen_h*30/480;      
     Level_btn_right_koord[0] = screen_w - screen_h*10/480 - Level_btn_right.getWidth();      
     Level_btn_right_koord[1] = screen_h*30/480;      
     Level_btn_ref_koord[0] = screen_h*10/480;      
     Level_btn_ref_koord[1] = screen_h - screen_h*60/480 - Level_btn_ref.getHeight();      
     Level_btn_help_koord[0] = screen_w - screen_h*10/480 - Level_btn_help.getWidth();      
     Level_btn_help_koord[1] = screen_h - screen_h*60/480 - Level_btn_ref.getHeight(); 
     
     // Only the y of the result buttons is fixed here; their x is set when the win or fail is
     // decided.
     Level_btn_regame_koord[1] = Level_btn_rez_y*screen_h/480;
     Level_btn_select_koord[1] = Level_btn_rez_y*screen_h/480;
     Level_btn_next_koord[1] = Level_btn_rez_y*screen_h/480;
	 
}


private void initObject_levels()
{
	pr =1000;
	timer_obnov = true;
	reg_game = 0;
	help_reg = false;
	int numb = 0;
	nacalo_level = true;
	 
	// A level's first card is the number of cards in all earlier levels, e.g. level 11 (l) starts
	// at 21, "lemon", with "lizard" as the alternative.
	for (int i=0;i<number_level;i++)	numb=numb+kol_card[i];
	tek_word=numb;
	// Single-card levels skip the choice screen; two-card levels wait with nacalo_level true until
	// a card is tapped.
	if (kol_card[number_level]==1)	LoadObject(tek_word);
}

/**
 * Builds the board for card number: resets result and hint state, restarts the clock if
 * timer_obnov allows, picks tile letters, scales their bitmaps and scatters them. Help and refresh
 * call it again to reshuffle the same word.
 */
private void LoadObject(int number)
{
	nacalo_level = false;
	reg_game = 0;
	help_reg = false;
	if (timer_obnov)
	{
	start_time = System.currentTimeMillis();
	time_kon = true;
	}
	tek_word = number;
	
	
	tek_letter_kol = card_name[tek_word].length();
	// Only this word's windows are freed; entries past its length are not read for it.
	for (int i=0;i<tek_letter_kol;i++)	okno_zanyto[i] = false;

	// Each character becomes its index in letters, e.g. "x-ray" gives 23, 26, 17, 0, 24.
	tek_letter_znach[0] = opr_numb(card_name[tek_word].substring(0,1));
	for (int i=1;i<tek_letter_kol;i++) tek_letter_znach[i] = opr_numb(card_name[tek_word].substring(i,i+1));
	// добавление трёх лишних букв, которых нет в слове
	for (int i=0;i<3;i++)
	{
		// Checked before each extra, so words of up to 6 letters get 3 extras, 7 letters get 2 and
		// 8 letters get 1, never passing 9 tiles.
		if (tek_letter_kol<9) 
		{
		  do
		  {
			zikl_dop_lit = true;
			// Draws 0–25, so '-' is never an extra; a candidate equal to any letter of the word is
			// drawn again. Extras are checked only against the word, not against each other.
			int rrt = (int)(Math.random()*26);
			for (int j=0;j<card_name[tek_word].length();j++)
			{
				if (rrt == tek_letter_znach[j])	zikl_dop_lit = false;
				
			}
			if (zikl_dop_lit == true)
			{
				tek_letter_znach[tek_letter_kol] = rrt;
				tek_letter_kol++;
				break;
			}
		  }while (true);
		}
	}
	
	
	// The first tile comes from letter_z and the rest from letter; all are scaled to the window
	// size so a snapped tile fits its window exactly.
	tek_letter[0] = Bitmap.createScaledBitmap(letter_z[tek_letter_znach[0]],okno[0].getWidth(),okno[0].getHeight(), true);
	for (int i=1;i<tek_letter_kol;i++)	tek_letter[i] = Bitmap.createScaledBitmap(letter[tek_letter_znach[i]],okno[0].getWidth(),okno[0].getHeight(), true);
	
	// случайная раскладка букв без наложения (не более 100 попыток на букву)
	for (int i=0;i<tek_letter_kol;i++)
	{
		// Scatter zone in 320x480 design units: x from 6 to 277, y from 250 to 330.
		int zona_lit[] = {6,250,277,330};
		int schet = 0;
		do
		{
			schet++;
			zikl_dop_lit = true;
			// e.g. on a 480-wide screen x = 9 + random*(415-9), so from 9 up to 414.
			int rrt = zona_lit[0]*screen_w/320+(int) (Math.random()*((zona_lit[2]*screen_w/320)-(zona_lit[0]*screen_w/320)));
			int rrt1 = zona_lit[1]*screen_h/480+(int) (Math.random()*((zona_lit[3]*screen_h/480)-(zona_lit[1]*screen_h/480)));
			// Rejects the spot if it lies within one tile width and height of any other tile's
			// current position.
			for (int j=0;j<tek_letter_kol;j++)
			{
				if (	(i!=j)&&
						(rrt > (tek_letter_koord[j][0]-tek_letter[0].getWidth())) && 
						(rrt < (tek_letter_koord[j][0]+tek_letter[0].getWidth())) && 
						(rrt1 > (tek_letter_koord[j][1]-tek_letter[0].getHeight())) && 
						(rrt1 < (tek_letter_koord[j][1]+tek_letter[0].getHeight()))		)	
						zikl_dop_lit = false;
					
			}
			// After 100 failed tries the 101st spot is accepted even if it overlaps, so the loop
			// always ends.
			if ((zikl_dop_lit == true) || (schet>100))
			{
				tek_letter_koord[i][0] = rrt;
				tek_letter_koord[i][1] = rrt1;
				break;
			}
		}while (true);
	}
	
}

/**
 * Lays out the 26 letter buttons of the level-select screen.
 */
private void initObject_select()
{
	try
    {
	mp_music.release();
    }
    catch (Exception e) {}

	// Five columns with six equal gaps: on a 480-wide screen with 60-px letters the gap is
	// (480-300)/6 = 30, giving columns at x 30, 120, 210, 300 and 390.
	Select_dx = (screen_w-letter[0].getWidth()*5)/6;
	Select_dy = Select_dx;
	// Puts the grid below the title plus 20 px and centres six rows with five gaps in the
	// remaining height; the rows are then placed 60 px higher.
	Select_otst_y = title_select.getHeight()+20+(screen_h-20-title_select.getHeight()-Select_dy*5-letter[0].getHeight()*6)/2;
	
	for (int i=0;i<5;i++)
	{
		Select_letter_koord[i][0] = Select_dx+(Select_dx+letter[0].getWidth())*i;	
		Select_letter_koord[i][1] = Select_otst_y-60;	
	}
	for (int i=5;i<10;i++)
	{
		Select_letter_koord[i][0] = Select_dx+(Select_dx+letter[0].getWidth())*(i-5);	
		Select_letter_koord[i][1] = Select_otst_y-60+Select_dy+letter[0].getHeight();	
	}
	for (int i=10;i<15;i++)
	{
		Select_letter_koord[i][0] = Select_dx+(Select_dx+letter[0].getWidth())*(i-10);	
		Select_letter_koord[i][1] = Select_otst_y-60+(Select_dy+letter[0].getHeight())*2;	
	}
	for (int i=15;i<20;i++)
	{	
		Select_letter_koord[i][0] = Select_dx+(Select_dx+letter[0].getWidth())*(i-15);	
		Select_letter_koord[i][1] = Select_otst_y-60+(Select_dy+letter[0].getHeight())*3;	
	}
	// The last six letters form two rows of three in the middle columns 1 to 3 (i-19 and i-22).
	for (int i=20;i<23;i++)
	{
		Select_letter_koord[i][0] = Select_dx+(Select_dx+letter[0].getWidth())*(i-19);	
		Select_letter_koord[i][1] = Select_otst_y-60+(Select_dy+letter[0].getHeight())*4;	
	}
	for (int i=23;i<26;i++)
	{
		Select_letter_koord[i][0] = Select_dx+(Select_dx+letter[0].getWidth())*(i-22);	
		Select_letter_koord[i][1] = Select_otst_y-60+(Select_dy+letter[0].getHeight())*5;	
	}
}


/*
* Обновление экрана в каждом новом этапе отрисовки.
*/
private void refreshCanvas(Canvas mCanvas) {
  // рисование
	if (type_ekran == 0) canvas_menu(mCanvas);
	if (type_ekran == 1) canvas_levels(mCanvas);
	if (type_ekran == 2) canvas_select(mCanvas);
}


/*
* Задание графического представления игры:
* определение координат объектов, задание цветов
* и отрисовка.
*/
private void canvas_menu(Canvas canvas) {

  	canvas.drawBitmap(Fon_menu, 0, 0, null);
  	canvas.drawBitmap(Menu_btn_new, Menu_btn_new_koord[0], Menu_btn_new_koord[1], null);
  	// Continue is drawn active only when a level beyond the first is unlocked; touch_menu applies
  	// the same dop_level > 0 test.
  	if (dop_level>0) canvas.drawBitmap(Menu_btn_cont1, Menu_btn_cont_koord[0], Menu_btn_cont_koord[1], null);
  	else canvas.drawBitmap(Menu_btn_cont2, Menu_btn_cont_koord[0], Menu_btn_cont_koord[1], null);
  	if (music_on) canvas.drawBitmap(Menu_btn_mus1, Menu_btn_mus_koord[0], Menu_btn_mus_koord[1], null);
  	else canvas.drawBitmap(Menu_btn_mus2, Menu_btn_mus_koord[0], Menu_btn_mus_koord[1], null);
	if (sound_on) canvas.drawBitmap(Menu_btn_sound1, Menu_btn_sound_koord[0], Menu_btn_sound_koord[1], null);
  	else canvas.drawBitmap(Menu_btn_sound2, Menu_btn_sound_koord[0], Menu_btn_sound_koord[1], null);

  	// Drawn last, over the buttons.
  	canvas.drawBitmap(Fon_menu_verh, 0, 0, null);
  	
  }



private void canvas_levels(Canvas canvas) {
  	canvas.drawBitmap(Fon_level, 0, 0, null);
  	// Arrows follow the bounds touch_levels checks: left from level 1 up, right only below the
  	// highest unlocked level.
  	if (number_level>0) canvas.drawBitmap(Level_btn_left, Level_btn_left_koord[0], Level_btn_left_koord[1], null);
  	if (number_level<dop_level) canvas.drawBitmap(Level_btn_right, Level_btn_right_koord[0], Level_btn_right_koord[1], null);
  	canvas.drawBitmap(Level_btn_help, Level_btn_help_koord[0], Level_btn_help_koord[1], null);
  	canvas.drawBitmap(Level_btn_ref, Level_btn_ref_koord[0], Level_btn_ref_koord[1], null);

  	if (nacalo_level == false)
  	{
  	  if (pr >= 0) canvas.drawText(tek_time,timer_koord[0]*screen_w/320,timer_koord[1]*screen_h/480,paint_timer);
  	  else canvas.drawText("0:00",timer_koord[0]*screen_w/320,timer_koord[1]*screen_h/480,paint_timer);
  	  
  	  canvas.drawBitmap(card[tek_word], card_koord[0], card_koord[1]*screen_h/480, null);
  	  
  	  // Centres the row of windows: with 40-px windows on a 480-wide screen, "apple" starts at 240
  	  // - 200/2 = 140. Touch code reads this value, so it follows the last level frame drawn.
  	  card_name_koord[0] = screen_w/2-okno[1].getWidth()*card_name[tek_word].length()/2;
  	  canvas.drawBitmap(okno[1], card_name_koord[0], card_name_koord[1]*screen_h/480, null);
  	  // okno[1] is drawn for the first letter and okno[0] for the others, each one window width
  	  // apart.
  	  for (int i=1;i<card_name[tek_word].length();i++)	canvas.drawBitmap(okno[0], card_name_koord[0]+okno[1].getWidth()*i, card_name_koord[1]*screen_h/480, null);
  	  
  	  // The level letter comes from the level number, e.g. level 2 shows "C".
  	  canvas.drawText(letters[number_level].toUpperCase(),level_number_koord[0]*screen_w/320,level_number_koord[1]*screen_h/480,paint_tek_level);
  	  
  	  // Drawn in index order, so higher-index tiles appear on top; touch_levels scans in reverse
  	  // to pick the topmost.
  	  for (int i=0;i<tek_letter_kol;i++)	canvas.drawBitmap(tek_letter[i], tek_letter_koord[i][0], tek_letter_koord[i][1], null);
  
  	  if (reg_game == 1)
  	  {
  	  	// Level 25 (z) is the last: its win overlay has no next button.
  	  	if (number_level == 25)
  	  	{
  	  	  canvas.drawBitmap(Fon_congr, 0, 0, null);
  	  	  canvas.drawBitmap(Level_btn_regame, Level_btn_regame_koord[0], Level_btn_regame_koord[1], null);
  	  	  canvas.drawBitmap(Level_btn_select, Level_btn_select_koord[0], Level_btn_select_koord[1], null);

  	  	} else
  	  	{
  	  	  canvas.drawBitmap(Level_good, 0, 0, null);
  	  	  canvas.drawBitmap(Level_btn_regame, Level_btn_regame_koord[0], Level_btn_regame_koord[1], null);
  	  	  canvas.drawBitmap(Level_btn_select, Level_btn_select_koord[0], Level_btn_select_koord[1], null);
  	  	  canvas.drawBitmap(Level_btn_next, Level_btn_next_koord[0], Level_btn_next_koord[1], null);
  	  	}
	  }
  	  
  	  if (reg_game == 2)
  	  {
  	  	canvas.drawBitmap(Level_fail, 0, 0, null);
  	  	canvas.drawBitmap(Level_btn_regame, Level_btn_regame_koord[0], Level_btn_regame_koord[1], null);
  	  	canvas.drawBitmap(Level_btn_select, Level_btn_select_koord[0], Level_btn_select_koord[1], null);
  	  }	  
  	}else
  	{
  	  	// Choice screen: the level's two cards side by side at 2/7 and 5/7 of the width, both
  	  	// placed using the first card's size; touch_levels tests the same rectangles.
  	  	canvas.drawBitmap(zat, 0, 0, null);
  	  	canvas.drawBitmap(card[tek_word], screen_w*2/7-card[tek_word].getWidth()/2, screen_h/2-card[tek_word].getHeight()/2, null);
  	  	canvas.drawBitmap(card[tek_word+1], screen_w*5/7-card[tek_word].getWidth()/2, screen_h/2-card[tek_word].getHeight()/2, null);
  	  
  	}	
  }


private void canvas_select(Canvas canvas) {
  	canvas.drawBitmap(Fon_select, 0, 0, null);
  	// On screens up to 480 px high the title is taken from select_level1 instead.
  	if (screen_h<=480) title_select = BitmapFactory.decodeResource(res, R.drawable.select_level1);
  	canvas.drawBitmap(title_select, screen_w/2-title_select.getWidth()/2, 20, null);
  	
  	for (int i=0;i<26;i++)	
  	{
  	  // Unlocked levels (index up to dop_level) use letter_z and locked ones letter; touch_select
  	  // accepts only the unlocked ones.
  	  if (dop_level < i)	canvas.drawBitmap(letter[i], Select_letter_koord[i][0], Select_letter_koord[i][1], null);	
  	  else canvas.drawBitmap(letter_z[i], Select_letter_koord[i][0], Select_letter_koord[i][1], null);	
  	}
  	
  	
}


/*
* Функция обновления всех игровых обектов.
*/
private void updateObjects() {
  // Only the menu and level screens have update steps; the select screen has none.
  if (type_ekran == 0) update_menu();
  if (type_ekran == 1) update_levels();
}

/**
 * Empty: the menu has no state that changes per frame.
 */
private void update_menu() 
{
	
}

private void update_levels() 
{
	if (reg_game == 0)
	{
	  // Integer seconds left: after 75.4 s, 90 - 75 = 15 gives "0:15"; after 85 s, pr 5 gives
	  // "0:05" through the zero-padding branch.
	  pr = (int) (level_time - (System.currentTimeMillis() - start_time) / 1000);
	  min = pr / 60;
	  sec = pr - min * 60;
	  if (sec>=10) tek_time = String.valueOf(min)+":"+String.valueOf(sec); 
	  else tek_time = String.valueOf(min)+":0"+String.valueOf(sec);
	 }	
	  
	  // Fires once per clock start: time_kon is cleared at once, and reg_game 2 keeps the check
	  // from passing again.
	  if ((pr <= 0)&&(reg_game == 0)&&(nacalo_level==false)&&(time_kon == true)) 
	  {
		time_kon = false;
		try 
	    {
		  // Releases any previous effect player; a null one throws and is ignored.
		  mp_sound.release();
	    }
	    catch (Exception e) {}
	    
		try {
    	  mp_sound = MediaPlayer.create(context, R.raw.boo);
    	  mp_sound.start();
	    } catch (Exception e) { }
			
		// Fail state: two buttons, retry centred at 2/5 and level select at 3/5 of the width.
		reg_game = 2;
		Level_btn_regame_koord[0] = screen_w*2/5 - Level_btn_regame.getWidth()/2;
		Level_btn_select_koord[0] = screen_w*3/5 - Level_btn_regame.getWidth()/2;
	  }  
}

private void update_select() 
{
	
}


/**
 * Dispatches the pending touch held in Action_type, Action_x and Action_y to the handler of the
 * current screen.
 */
void onTouchEvent() {
	  if (type_ekran == 0) touch_menu();
	  if (type_ekran == 1) touch_levels();
	  if (type_ekran == 2) touch_select();
	}


private void touch_menu()
{
    // Only a press acts on the menu; every button's bounds are tested in turn against the same
    // touch point.
    if (Action_type == 1)
    {
    	if ((Action_x > Menu_btn_new_koord[0])&&(Action_x < Menu_btn_new_koord[0]+Menu_btn_new.getWidth())&&
    		(Action_y > Menu_btn_new_koord[1])&&(Action_y < Menu_btn_new_koord[1]+Menu_btn_new.getHeight()))
    	{
    	  // Each click releases the previous effect player before creating a new one; the catch
    	  // absorbs the null player before the first sound.
    	  if (sound_on) 
    	  {
    	    try 
    	    {
    	      mp_sound.release();
    	    }
    	    catch (Exception e) {}
    	    
    		try {
        	  mp_sound = MediaPlayer.create(context, R.raw.click);
        	  mp_sound.start();
    	    } catch (Exception e) { }
    	  }
    	  // A new game locks all levels but the first and saves that at once.
    	  dop_level = 0;
    	  cv = new ContentValues();
          cv.put("type", "quant");
          cv.put("value", String.valueOf(dop_level));
          db.update("info",cv,"_id=1",null);
    	  if (music_on)
          {
	      	try {
	          mp_music = MediaPlayer.create(context, R.raw.chillout_long);	    
			  mp_music.setLooping(true);
			  mp_music.start();
		  	  } catch (Exception e) { }
          }
    	  number_level = 0;
    	  initObject(1);
        }
    	
    	// Continue opens the highest unlocked level, not the last one played.
    	if ((Action_x > Menu_btn_cont_koord[0])&&(Action_x < Menu_btn_cont_koord[0]+Menu_btn_cont1.getWidth())&&
        	(Action_y > Menu_btn_cont_koord[1])&&(Action_y < Menu_btn_cont_koord[1]+Menu_btn_cont1.getHeight())&&
        	(dop_level>0))
    	{
    	  number_level = dop_level;
    	  if (sound_on) 
      	  {
      	    try 
      	    {
      	      mp_sound.release();
      	    }
      	    catch (Exception e) {}
      	    
      		try {
          	  mp_sound = MediaPlayer.create(context, R.raw.click);
          	  mp_sound.start();
      	    } catch (Exception e) { }
      	  }
      	  if (music_on)
          {
	      	try {
	          mp_music = MediaPlayer.create(context, R.raw.chillout_long);	    
			  mp_music.setLooping(true);
			  mp_music.start();
		  	  } catch (Exception e) { }
          }
    	  initObject(1);
        }
    	
    	// Toggles only the flag; music starts only when a level is entered with the flag on.
    	if ((Action_x > Menu_btn_mus_koord[0])&&(Action_x < Menu_btn_mus_koord[0]+Menu_btn_mus1.getWidth())&&
            	(Action_y > Menu_btn_mus_koord[1])&&(Action_y < Menu_btn_mus_koord[1]+Menu_btn_mus1.getHeight()) )
    	{
      	  if (sound_on) 
          {
      	    try 
      	    {
      	      mp_sound.release();
      	    }
      	    catch (Exception e) {}
      	    
      		try {
          	  mp_sound = MediaPlayer.create(context, R.raw.click);
          	  mp_sound.start();
      	    } catch (Exception e) { }
      	  }
          if (music_on) music_on = false; else music_on = true;
        }
    	
    	// The click plays before the flag flips, whatever its previous value.
    	if ((Action_x > Menu_btn_sound_koord[0])&&(Action_x < Menu_btn_sound_koord[0]+Menu_btn_sound1.getWidth())&&
            	(Action_y > Menu_btn_sound_koord[1])&&(Action_y < Menu_btn_sound_koord[1]+Menu_btn_sound1.getHeight()) )
    	{  
      	  try 
      	  {
      	    mp_sound.release();
      	  }
      	  catch (Exception e) {}
      	    
      	  try {
          	mp_sound = MediaPlayer.create(context, R.raw.click);
          	mp_sound.start();
      	  } catch (Exception e) { }
          if (sound_on) sound_on = false; else sound_on = true;
    	}
   
    	// Clears the press so it is handled once.
    	Action_type = 0;
    }
}

/**
 * Handles the level screen: presses pick cards, tiles or buttons, moves drag the held tile, and
 * releases snap it and check the word.
 */
private void touch_levels()
{
    if (Action_type == 1)
    {
    	// On the choice screen a press picks one of the two cards drawn by canvas_levels.
    	if (nacalo_level)
    	{
    	  
      	  if( (Action_x > (screen_w*2/7-card[tek_word].getWidth()/2)) && (Action_x < ((screen_w*2/7-card[tek_word].getWidth()/2)+card[tek_word].getWidth())) &&
    	      (Action_y > (screen_h*1/2-card[tek_word].getHeight()/2)) && (Action_y < ((screen_h*1/2-card[tek_word].getHeight()/2)+card[tek_word].getHeight()))    )
      	  {
      		if (sound_on) 
      		{
      		  try 
      		  {
          	    mp_sound.release();
          	  }
          	  catch (Exception e) {}
          	    
          		try {
              	  mp_sound = MediaPlayer.create(context, R.raw.click);
              	  mp_sound.start();
          	    } catch (Exception e) { }
      		}
      		nacalo_level = false;
      		LoadObject(tek_word);
      	  }		
      	  
      	  if( (Action_x > (screen_w*5/7-card[tek_word].getWidth()/2)) && (Action_x < ((screen_w*5/7-card[tek_word].getWidth()/2)+card[tek_word].getWidth())) &&
      	      (Action_y > (screen_h*1/2-card[tek_word].getHeight()/2)) && (Action_y < ((screen_h*1/2-card[tek_word].getHeight()/2)+card[tek_word].getHeight()))    )
      	  {
      		if (sound_on) 
      		{
      		  try 
      		  {
          	    mp_sound.release();
          	  }
          	  catch (Exception e) {}
          	    
          		try {
              	  mp_sound = MediaPlayer.create(context, R.raw.click);
              	  mp_sound.start();
          	    } catch (Exception e) { }
      		}
      		// The right card is the level's second card, tek_word + 1.
      		tek_word++;
      		nacalo_level = false;
      		LoadObject(tek_word);
      	  }		
    		
    	}
    	else
    	{
    	// Board actions apply only while playing; after a result only the overlay buttons below
    	// respond.
    	if (reg_game == 0)
    	{
    	  // Scans from the topmost tile down; the perem_card test stops lower tiles from being
    	  // grabbed once one is picked.
    	  for (int i=tek_letter_kol-1;i>=0;i--)
    	  {
    		if (	(Action_x > tek_letter_koord[i][0]) &&
        			(Action_x < (tek_letter_koord[i][0]+tek_letter[i].getWidth())) &&
        			(Action_y > tek_letter_koord[i][1]) &&
        			(Action_y < (tek_letter_koord[i][1]+tek_letter[i].getHeight())) && (perem_card == false))	
        	{
        		perem_card = true;
        		perem_card_number = i;
        		perem_card_smesh[0] = Action_x-tek_letter_koord[i][0];
        		perem_card_smesh[1] = Action_y-tek_letter_koord[i][1];
        		// A picked-up tile frees the window it was resting in.
        		for (int j=0;j<card_name[tek_word].length();j++)
        		{
        			if (okno_zanyto[j] == true)
        			{
        				if (okno_znach[j] == i)	okno_zanyto[j]=false;
        			}
        		}
        		
        	}
    	  }
    	
    	
    	
    	if (	(Action_x > Level_btn_left_koord[0]) && 
    			(Action_x < (Level_btn_left_koord[0]+Level_btn_left.getWidth())) &&
    			(Action_y > Level_btn_left_koord[1]) && 
    			(Action_y < (Level_btn_left_koord[1]+Level_btn_left.getHeight())) && (number_level>0))
        {
      	  if (sound_on) 
      	  {
      		try 
            {
          	  mp_sound.release();
            }
            catch (Exception e) {}
              		
          	try {
              mp_sound = MediaPlayer.create(context, R.raw.click);
              mp_sound.start();
        	} catch (Exception e) { }
      	  }
      	
      	  // A level change rebuilds the level, including its choice screen and a fresh clock.
      	  number_level--;
    	  initObject(1);
        }
    	
    	
      	if (	(Action_x > Level_btn_right_koord[0]) && 
    			(Action_x < (Level_btn_right_koord[0]+Level_btn_right.getWidth())) &&
    			(Action_y > Level_btn_right_koord[1]) && 
    			(Action_y < (Level_btn_right_koord[1]+Level_btn_right.getHeight())) && (number_level<dop_level))
        {
      	  if (sound_on) 
      	  {
            try 
            {
          	  mp_sound.release();
            }
            catch (Exception e) {}
              		
          	try {
              mp_sound = MediaPlayer.create(context, R.raw.click);
              mp_sound.start();
        	} catch (Exception e) { }
      	  }
      	  number_level++;
      	  initObject(1);
        }
    	
    	// Second tap after the hint reshuffles the same word with the clock still running. The
    	// hint branch below is joined by else-if, so clearing help_reg here does not let the same
    	// tap fall through into it.
    	if (	(Action_x > Level_btn_help_koord[0]) && 
    			(Action_x < (Level_btn_help_koord[0]+Level_btn_help.getWidth())) &&
    			(Action_y > Level_btn_help_koord[1]) && 
    			(Action_y < (Level_btn_help_koord[1]+Level_btn_help.getHeight())) && (help_reg == true))
    	{
    	  if (sound_on) 
    	  {
         	try 
            {
           	  mp_sound.release();
            }
            catch (Exception e) {}
               		
          	try {
               mp_sound = MediaPlayer.create(context, R.raw.click);
               mp_sound.start();
          	} catch (Exception e) { }
      	  }
      		
          timer_obnov = false;
    	  LoadObject(tek_word);
    	  help_reg = false;
      		
    	}else if (	(Action_x > Level_btn_help_koord[0]) && 
        			(Action_x < (Level_btn_help_koord[0]+Level_btn_help.getWidth())) &&
        			(Action_y > Level_btn_help_koord[1]) && 
        			(Action_y < (Level_btn_help_koord[1]+Level_btn_help.getHeight())) && (help_reg == false))
    	{
      	 if (sound_on) 
      	 {
      		try 
            {
           	  mp_sound.release();
            }
            catch (Exception e) {}
             		
           	try {
               mp_sound = MediaPlayer.create(context, R.raw.click);
               mp_sound.start();
        	} catch (Exception e) { }
      	 }
   
      	 // подсказка: буквы слова выставляются в окна по порядку
      	 for (int i=0;i<card_name[tek_word].length();i++)
      	 {
      	   // Tiles 0 to length-1 hold the word's letters in order, so placing them over windows 0
      	   // to length-1 shows the answer; the windows are not marked occupied here.
      	   tek_letter_koord[i][0] = card_name_koord[0]+okno[1].getWidth()*i;
      	   tek_letter_koord[i][1] = card_name_koord[1]*screen_h/480;
      		
      	 }
      	 schet = 0;
      	 help_reg = true;
      		
      		
        }
    	
    	// Refresh reshuffles the current word without restarting the clock.
    	if (	(Action_x > Level_btn_ref_koord[0]) && 
    			(Action_x < (Level_btn_ref_koord[0]+Level_btn_ref.getWidth())) &&
    			(Action_y > Level_btn_ref_koord[1]) && 
    			(Action_y < (Level_btn_ref_koord[1]+Level_btn_ref.getHeight())))
        {
       	  if (sound_on) 
       	  {
    	    try 
    	    {
           	  mp_sound.release();
            }
            catch (Exception e) {}
              		
          	try {
              mp_sound = MediaPlayer.create(context, R.raw.click);
              mp_sound.start();
        	} catch (Exception e) { }
      	   }
       	
    	   reload = true;
    	   timer_obnov = false;
    	   LoadObject(tek_word);
        }
    	}
    	
    	
    	// Overlay buttons, active only after a win or a fail.
    	if (reg_game>0)
    	{
    		if (	(Action_x > Level_btn_regame_koord[0]) && 
        			(Action_x < (Level_btn_regame_koord[0]+Level_btn_regame.getWidth())) &&
        			(Action_y > Level_btn_regame_koord[1]) && 
        			(Action_y < (Level_btn_regame_koord[1]+Level_btn_regame.getHeight())))
            {
           	  if (sound_on) 
           	  {
        	    try 
        	    {
               	  mp_sound.release();
                }
                catch (Exception e) {}
                  		
              	try {
                  mp_sound = MediaPlayer.create(context, R.raw.click);
                  mp_sound.start();
            	} catch (Exception e) { }
          	   }
           	
        	   // Retry sets up the same word again; the clock restarts only if timer_obnov is
        	   // still true.
        	   reload = true;
        	   reg_game = 0;
        	   LoadObject(tek_word);
            }
    		
    		if (	(Action_x > Level_btn_select_koord[0]) && 
        			(Action_x < (Level_btn_select_koord[0]+Level_btn_select.getWidth())) &&
        			(Action_y > Level_btn_select_koord[1]) && 
        			(Action_y < (Level_btn_select_koord[1]+Level_btn_select.getHeight())))
        	{
           	  if (sound_on) 
           	  {
        	    try 
        	    {
               	  mp_sound.release();
                }
                catch (Exception e) {}
                  		
              	try {
                  mp_sound = MediaPlayer.create(context, R.raw.click);
                  mp_sound.start();
            	} catch (Exception e) { }
          	   }
            	
        	   // Level select; the select screen's init also stops the music.
        	   reg_game = 0;
    		   initObject(2);  		
         	}
    		
    		// Next responds only after a win on a level that draws it (not 25) and starts the
    		// following level, including its choice screen.
    		if (	(Action_x > Level_btn_next_koord[0]) && 
        			(Action_x < (Level_btn_next_koord[0]+Level_btn_next.getWidth())) &&
        			(Action_y > Level_btn_next_koord[1]) && 
        			(Action_y < (Level_btn_next_koord[1]+Level_btn_next.getHeight())) && (reg_game == 1) && (number_level != 25))
        	{
           	  if (sound_on) 
           	  {
        	    try 
        	    {
               	  mp_sound.release();
                }
                catch (Exception e) {}
                  		
              	try {
                  mp_sound = MediaPlayer.create(context, R.raw.click);
                  mp_sound.start();
            	} catch (Exception e) { }
          	   }
            	
        	   reg_game = 0;
        	   number_level++;
        	   nacalo_level = true;
        	   initObject(1);
         	}
    		
    	}
    	Action_type = 0;
    	}	
     }
     // Moves drag the held tile, keeping the finger's offset.
     if (Action_type == 2)
     {
     	if (perem_card == true)
     	{
     		tek_letter_koord[perem_card_number][0] = Action_x-perem_card_smesh[0];
     		tek_letter_koord[perem_card_number][1] = Action_y-perem_card_smesh[1];
     	}
     	Action_type = 0;
     }
     if (Action_type == 3)
     {
    	if (nacalo_level == false)
    	{
    	   // буква, отпущенная рядом со свободным окном, прилипает к нему
    	   if (perem_card == true)
    	   {
     	   for (int i=0;i<card_name[tek_word].length();i++)
 		   {
     		  // Snaps when the tile's top-left lies within prilip_rast of a free window's top-left
     		  // on both axes; 15 design units are 25 px on an 800-high screen.
     		  if (	(tek_letter_koord[perem_card_number][0] > (card_name_koord[0]+okno[1].getWidth()*i-prilip_rast*screen_h/480)) &&
     			    (tek_letter_koord[perem_card_number][0] < (card_name_koord[0]+okno[1].getWidth()*i+prilip_rast*screen_h/480)) &&
        			(tek_letter_koord[perem_card_number][1] > (card_name_koord[1]*screen_h/480-prilip_rast*screen_h/480)) &&
        			(tek_letter_koord[perem_card_number][1] < (card_name_koord[1]*screen_h/480+prilip_rast*screen_h/480)) && (okno_zanyto[i] == false) )
     		  {
     			  if (sound_on) 
     			  {
     			   try 
    		       {
     		    	mp_sound.release();
    		       }
    		        catch (Exception e) {}
    		        
    		    	try {
    		    	mp_sound = MediaPlayer.create(context, R.raw.click2);
    		    	mp_sound.start();
    		    	} catch (Exception e) { }
     			  }
     			  // Places the tile exactly over the window and records which tile fills it.
     			  tek_letter_koord[perem_card_number][0] = card_name_koord[0]+okno[1].getWidth()*i;
  	       	      tek_letter_koord[perem_card_number][1] = card_name_koord[1]*screen_h/480;
  	       	      okno_znach[i] = perem_card_number;
  	       	   	  okno_zanyto[i] = true;
     		  }
        	}
    	   }
    	
     	   // Releasing always ends the drag, snapped or not.
     	   perem_card = false;
    	
    	   // slog: every window of the word holds a tile; slog1: every window holds the right
    	   // letter.
    	   boolean slog = true;
    	   boolean slog1 = true;
    	   for (int j=0;j<card_name[tek_word].length();j++)
           {
         	   if (okno_zanyto[j]==false) slog = false;
           }	
    	   
    	   // все окна заняты - проверка собранного слова
    	   if (slog )
    	   {
    		   // Compares letter values, not tile identity, so either of two equal letters (the
    		   // p's in "apple") can fill either window.
    		   for (int j=0;j<card_name[tek_word].length();j++)
    			 if (tek_letter_znach[okno_znach[j]]!=opr_numb(card_name[tek_word].substring(j,j+1))) slog1 = false;
    		   if (slog1 == false)
    		   {
    			 if (sound_on) 
       			 {
        		   	try 
            		{
            	  	  mp_sound.release();
            		}
            		catch (Exception e) {}
        		   
            		try 
            		{
            	      mp_sound = MediaPlayer.create(context, R.raw.boo);
            	 	  mp_sound.start();
            		} catch (Exception e) { }
       			 }
    			// A full row with any wrong letter fails the level at once.
    			reg_game = 2;
    			Level_btn_regame_koord[0] = screen_w*2/5 - Level_btn_regame.getWidth()/2;
    			Level_btn_select_koord[0] = screen_w*3/5 - Level_btn_regame.getWidth()/2;
    		   } 
    		   
    		   if (slog1 == true) 
    		   {
    			   if (sound_on) 
      			   {
        		   	try 
            		{
            	  	  mp_sound.release();
            		}
            		catch (Exception e) {}
        		   
            		try 
            		{
            	      mp_sound = MediaPlayer.create(context, R.raw.applause);
            	 	  mp_sound.start();
            		} catch (Exception e) { }
      			   }
    			   reg_game = 1;
    			   if (number_level == 25)
    			   {
    			    Level_btn_regame_koord[0] = screen_w*2/5 - Level_btn_regame.getWidth()/2;
      			    Level_btn_select_koord[0] = screen_w*3/5 - Level_btn_regame.getWidth()/2;
    			   }else
    			   {
    			    // Three buttons at 1/4, 2/4 and 3/4 of the width, all centred using the retry
    			    // button's width.
    			    Level_btn_regame_koord[0] = screen_w*1/4 - Level_btn_regame.getWidth()/2;
  	  	  	        Level_btn_select_koord[0] = screen_w*2/4 - Level_btn_regame.getWidth()/2;
  	  	  	        Level_btn_next_koord[0] = screen_w*3/4 - Level_btn_regame.getWidth()/2;
    			   
    			    // Solving the highest unlocked level unlocks the next one and saves it;
    			    // replaying an earlier level changes nothing.
    			    if (number_level ==dop_level)
    			    {
    			    	dop_level = number_level+1;
    			    	cv = new ContentValues();
    			    	cv.put("type", "quant");
    			        cv.put("value", String.valueOf(dop_level));
    			        db.update("info",cv,"_id=1",null);
    			    }
    			   }
    		 }
    			 
    	   }
    	Action_type = 0;
      }
     }
}

private void touch_select()
{
    if (Action_type == 1)
    {
     	for (int i=0;i<26;i++)
        {
     	   // Only unlocked letters (index up to dop_level) respond.
     	   if (	(dop_level >= i) &&
    		    (Action_x > Select_letter_koord[i][0]) &&
   			 	(Action_x < (Select_letter_koord[i][0]+letter[i].getWidth())) &&
        		(Action_y > Select_letter_koord[i][1]) && 
        		(Action_y < (Select_letter_koord[i][1]+letter[i].getHeight())) )	
       	   {
       		if (sound_on) 
       		{
          	  try 
          	  {
      	   	    mp_sound.release();
      		   }
      		   catch (Exception e) {}
      	  		
      	      try {
      	    	mp_sound = MediaPlayer.create(context, R.raw.click);
            	mp_sound.start();
      	      } catch (Exception e) { }
       		}
      	    // The chosen letter's index is the level number, e.g. tapping "c" opens level 2.
      	    number_level = i;
      	    if (music_on)
      	    {
      		  try {
              	mp_music = MediaPlayer.create(context, R.raw.chillout_long);	    
        		mp_music.setLooping(true);
        		mp_music.start();
      		  } catch (Exception e) { }
      	    }
   	        initObject(1);
    	   }
       }
       Action_type = 0;
    }  
}


/**
 * Maps a one-character string to its index in letters, e.g. "r" to 17 and "-" to 26; a string
 * matching none returns 0, the same as "a". The Integer result is unboxed where it is compared
 * with int values.
 */
public Integer opr_numb(String letter)
{
	int numb = 0;
	for (int i=0;i<27;i++)
	{
	  if (letter.compareTo(letters[i]) == 0)	numb = i;	
	}
	return numb;
}


}

/*
 * Supplies Italian text under the key identifiers that the French and Dutch bundles also use, as a
 * ListResourceBundle. Callers pass a key through ResourceBundle and get the Italian string stored
 * beside it. No state is kept beyond the static table, which the base class turns into a map on
 * first use. "IF_ParseErr", "FF_Title" and "FlowField" are not listed here, so requests for those
 * keys pass to the parent bundle. If no bundle in the chain has such a key, a
 * MissingResourceException follows.
 */
package MH.JavaProp;

import java.util.ListResourceBundle;

/**
 * Must stay public, with a public no-argument constructor (here the implicit one), so that
 * ResourceBundle.getBundle can create it by reflection.
 */
public class Localized_it extends ListResourceBundle {
	/**
	 * Hands the base class the static array directly, and the array is read when the lookup map is
	 * first needed. Each row must be a pair of a String key and its value, and keys should not
	 * repeat, because a later row would take the place of an earlier one in the map.
	 */
	public Object[][] getContents() {
		return contents;
	}
	static final Object[][] contents = {
		{ "AnaRun", "Analisi in corso" },
		{ "AnaStep", "Analisi per" },
		{ "AnaDone", "Fine dell'analisi" },
		{ "Design", "Progetto" },
		{ "Airfoils", "Profili" },
		{ "Geometry", "Geometria" },
		{ "Modify", "Modifiche" },
		{ "MAnalysis", "Analisi multipla" },
		{ "SAnalysis", "Analisi singola" },
		{ "Options", "Scelte" },
		{ "Ready", "Pronto" },
		{ "LoadingApplet", "Caricamento dell'Applet JavaProp..." },
		{ "Power", "Potenza" },
		{ "Thrust", "Spinta" },
		{ "show", "Vista dati" },
		{ "AddToPlots", "Aggiungere ai grafici" },
		{ "Analyze", "Analizare" },
		{ "stalled", "Stallo" },
		{ "Coeffs", "Coefficienti" },
		{ "Printing1", "Stampa pagina" },
		{ "Density", "Densit\u00E0" },
		{ "KinVisc", "Viscosit\u00E0 cinematica" },
		{ "VelSound", "Velocit\u00E0 del suono" },
		{ "Warning", "Avvertimento" },
		{ "Expired", "Questa copia di JavaProp data di pi\u00F9 di 6 mesi.\n"+
					 " \n"+
					 "Si prega di verificare la disponibilit\u00E0 di una nuova versione presso:"+
					 "http://www.propeller-tools.example/airfoils/" },
		{ "Okay", "OK" },
		{ "SelectAirfoil", "Scegliere il profilo e l'angolo di attacco desiderati per ogni stazione." },
		{ "AOA", "Angolo di attacco" },
		{ "DesignParams", "Scegliere i parametri del progetto e premere il tasto 'Disegnare!'." },
		{ "PropName", "Nome dell'elica" },
		{ "BladeCount", "Numero di pale"+"  B" },
		{ "RPM", "Velocit\u00E0 di rotazione"+"  n" },
		{ "Dia", "Diametro"+"  D" },
		{ "Dsp", "Dia. Ogiva"+"  Dsp" },
		{ "Velo", "Velocit\u00E0"+"  v" },
		{ "P", "Potenza"+"  P" },
		{ "T", "Spinta"+"  T" },
		{ "Q", "Copia"+"  Q" },
		{ "Shroud", "Rotore carenato" },
		{ "SquareTip", "Punta squadrata" },
		{ "Rem1", "Nota: Il numero di giri sar\u00E0 utilizato per i tutti i calcoli nelle pagine 'Analisi'." },
		{ "DesignIt", "Disegnare!" },
		{ "CopyText", "Copia Testo" },
		{ "CopyHTML", "Copia (HTML)" },
		{ "CopyDXF", "Copia (DXF)" },
		{ "CopyEPS", "Copia (EPS)" },
		{ "Efficiency", "Efficienza" },
		{ "Pitch", "Passo" },
		{ "LOAD", "Carico" },
		{ "HIGH", "elevato" },
		{ "MEDIUM", "medio" },
		{ "LOW", "basso" },
		{ "DC_Fail1", "Progetto impossibile" },
		{ "DC_Fail2", "Il coefficiente di portata deve essere pi\u00F9 grande di 0" },
		{ "DC_Fail3", "Ridurre il carico dell'elica" },
		{ "PropGeo", "Geometria dell'elica." },
		{ "Airfoil", "Profilo" },
		{ "Spinner", "Ogiva" },
		{ "TopSideViews", "Viste" },
		{ "FrontView", "Vista frontale" },
		{ "SideView", "Vista laterale" },
		{ "Print", "Stampa..." },
		{ "Save", "Registrare..." },
		{ "Load", "Caricare..." },
		{ "Import", "Importare..." },
		{ "ImportGeo", "Importare Geometria" },
		{ "SaveGeo", "Registrare Geometria" },
		{ "SaveResults", "Registrare Risultati" },
		{ "SaveSettings", "Registrare Scelte" },
		{ "LoadSettings", "Caricare Scelte" },
		{ "IF_Label1", "Misurare l'elica in diversi punti lungo la pala e trascrivere\n"+
					   "i valori misurati ad ogni stazione nella tabella.\n"+
					   "Dei punti addizionali saranno interpolati trammite linee rette per completare il disegno della pala." },
		{ "IF_Label2", "Per ogni stazione lungo la pala, partendo dal mozzo, trascrivere il ragio, "+
					   "la corda locale e l'angolo della pala.\n\n"+
					   "La corda e il raggio posso essere normalizati, o espressi nel'unit\u00E0 di misura di vostra "+
					   "scelta.\nScrivere i dati in colonne separate da spazio o 'Tab'." },
		{ "IF_Label3", "(Solo le prime tre colonne saranno utilizate.)\n \n \n" },
		{ "IF_Label4", "Al termine, premere 'Importare'." },
		{ "IF_Import", "Importare" },
		{ "IF_TooManyPts", "Too many sections defined in input (max. 200)." },
		{ "ModifyCard", "Modifica geometria dell'elica." },
		{ "MC_Angle_1", "Modificare l'angolo della pala di" },
		{ "MC_Angle_2", "Moltiplicare l'angolo della pala per" },
		{ "MC_Chord_1", "Aumentare la corda di" },
		{ "MC_Chord_2", "Moltiplicare la corda per" },
		{ "MC_Chord_3", "Rastremare la corda di" },
		{ "MC_Chord_4", "Punta/Radice" },
		{ "MC_ModifyIt", "Modificare!" },
		{ "MA_Title", "Analisi dell'elica per l'intero arco di valori v/nD." },
		{ "MA_Rem1", "I risultati sono validi per" },
		{ "MA_Rem2", "della pagina 'Progetto'" },
		{ "MA_Rem3", "Risultati analisi dell'elica" },
		{ "SA_Title", "Analisi dell'elica per un solo valore di v/nD." },
		{ "MaRe", "Mach / No. Re" },
		{ "OC_Title", "Specificare le scelte desiderate." },
		{ "CountrySettings", "Valori secondo il paese" },
		{ "SysSet", "I dati del vostro sistema sono" },
		{ "UserName", "Nome dell'utente: " },
		{ "OSName", "Programma: " },
		{ "JavaName", " Versione Java:" },
		{ "JavaMemory", " La memoria Java \u00E8 di" },
		{ "kBytes", "KB" },
		{ "LangCode", "Lingua prescelta:" },
		{ "RegionCode", " Codice regionale:" },
		{ "Country", "Paese selezionato:" },
		{ "Language", " Lingua selezionata:" },
		{ "SysAccessDenied", "I dati del systema non posso essere estratti, "+
							 "probabilmente perch\u00E8 JavaProp \u00E8 utilizato in modo 'Applet'." },
		{ "DecChar", "Carattere decimale" },
		{ "TRANSLAT_1", "Traduzione in" },
		{ "TRANSLAT_2", "di" },
		{ "ENGLISH", "Inglese" },
		{ "GERMAN", "Tedesco" },
		{ "FRENCH", "Francese" },
		{ "ITALIAN", "Italiano" },
		{ "SPANISH", "Spagnola" },
		{ "PORTUGUESE", "Portugu\u00EAs (European)" },
		{ "NETHERLANDISH", "Dutch" },
	};
}

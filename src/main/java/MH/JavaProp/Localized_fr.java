/*
 * Supplies the French text for the program's labels, messages and language names as a
 * ListResourceBundle. Code elsewhere asks ResourceBundle for a key such as "Ready", and when
 * ResourceBundle.getBundle resolves to this class it gets back the matching French string from
 * this table. The only state is the static key/value table. It is built once when the class is
 * initialized and handed to the base class through getContents. Lookups go through the base
 * class's own map, so the order of rows has no effect. A key not listed here is looked up in the
 * parent bundle, if one is set.
 */
package MH.JavaProp;

import java.util.ListResourceBundle;

/**
 * No constructor is declared, so the class relies on the implicit public no-argument constructor.
 * ResourceBundle.getBundle needs that constructor to create this bundle by reflection, so the
 * class and its constructor must stay public.
 */
public class Localized_fr extends ListResourceBundle {
	/**
	 * Returns the shared static array itself rather than a copy. The base class reads it when it
	 * first builds its lookup map. Each row must therefore be a two-element pair of a String key
	 * and its value.
	 */
	public Object[][] getContents() {
		return contents;
	}
	static final Object[][] contents = {
		{ "AnaRun", "Analyse en cours" },
		{ "AnaStep", "Analyse en cours pour" },
		{ "AnaDone", "Analyse termin\u00E9e" },
		{ "Design", "Conception" },
		{ "Airfoils", "Profils" },
		{ "Geometry", "G\u00E9om\u00E9trie" },
		{ "Modify", "Modifications" },
		{ "MAnalysis", "Analyse multiple" },
		{ "SAnalysis", "Analyse" },
		{ "Options", "Options" },
		{ "Ready", "Pr\u00EAt" },
		{ "LoadingApplet", "Chargement de l'applet JavaProp en cours..." },
		{ "Power", "Puissance" },
		{ "Thrust", "Pouss\u00E9e" },
		{ "show", "Visualiser" },
		{ "AddToPlots", "Ajouter aux graphiques" },
		{ "Analyze", "Analyser!" },
		{ "stalled", "d\u00E9crochage" },
		{ "Coeffs", "Coefficients" },
		{ "Printing1", "Impression de la page" },
		{ "Density", "Densit\u00E9" },
		{ "KinVisc", "Viscosit\u00E9 cin\u00E9matique" },
		{ "VelSound", "Vitesse du son" },
		{ "Warning", "Attention!" },
		{ "Expired", "Votre copie de JavaProp date de plus de 6 mois.\n"+
					 " \n"+
					 "Vous pourriez v\u00E9rifier l'existence d'une version plus r\u00E9cente sur le site\n"+
					 "http://www.propeller-tools.example/airfoils/" },
		{ "Okay", "OK" },
		{ "SelectAirfoil", "Choisir le profil et l'angle d'attaque d\u00E9sir\u00E9s pour chaque station." },
		{ "AOA", "Angle d'attaque" },
		{ "DesignParams", "Entrer les param\u00E8tres de conception et presser le bouton 'Calcul!'." },
		{ "PropName", "Nom de l'h\u00E9lice" },
		{ "BladeCount", "Nombre de pales"+"  B" },
		{ "RPM", "Vitesse de rotation"+"  n" },
		{ "Dia", "Diam\u00E8tre"+"  D" },
		{ "Dsp", "Dia. de l'ogive"+"  Dsp" },
		{ "Velo", "Vitesse"+"  v" },
		{ "P", "Puissance"+"  P" },
		{ "T", "Pouss\u00E9e"+"  T" },
		{ "Q", "Couple"+"  Q" },
		{ "Shroud", "Rotor car\u00E9n\u00E9" },
		{ "SquareTip", "square tip" },
		{ "Rem1", "Remarque: La vitesse de rotation est aussi utilis\u00E9e dans la page 'Analyse'." },
		{ "DesignIt", "Calcul!" },
		{ "CopyText", "Copier (Texte)" },
		{ "CopyHTML", "Copier (HTML)" },
		{ "CopyDXF", "Copier (DXF)" },
		{ "CopyEPS", "Copier (EPS)" },
		{ "Efficiency", "Efficacit\u00E9" },
		{ "Pitch", "Pas" },
		{ "LOAD", "charge" },
		{ "HIGH", "tr\u00E8s \u00E9lev\u00E9e" },
		{ "MEDIUM", "moyenne" },
		{ "LOW", "basse" },
		{ "DC_Fail1", "Calcul impossible" },
		{ "DC_Fail2", "Le coefficient de portance doit \u00EAtre plus grand que 0" },
		{ "DC_Fail3", "Essayez de r\u00E9duire la charge de l'h\u00E9lice" },
		{ "PropGeo", "G\u00E9om\u00E9trie de l'h\u00E9lice." },
		{ "Airfoil", "Profil" },
		{ "Spinner", "Ogive" },
		{ "TopSideViews", "Vues" },
		{ "FrontView", "Vue de face" },
		{ "SideView", "Vue de c\u00F4t\u00E9" },
		{ "Print", "Impression..." },
		{ "Save", "Sauvegarde..." },
		{ "Load", "Chargement..." },
		{ "Import", "Importation..." },
		{ "ImportGeo", "Importation de la g\u00E9om\u00E9trie" },
		{ "SaveGeo", "Sauvegarde de la g\u00E9om\u00E9trie" },
		{ "SaveResults", "Sauvegarde des r\u00E9sultats" },
		{ "SaveSettings", "Sauvegarde des r\u00E9glages" },
		{ "LoadSettings", "Chargement des r\u00E9glages" },
		{ "IF_Label1", "Importer la g\u00E9om\u00E9trie d'une h\u00E9lice existante en sp\u00E9cifiant les mesures prises\n"+
					   "\u00E0 plusieurs endroits le long de la pale (stations).\n"+
					   "Les donn\u00E9es n\u00E9cessaires pour compl\u00E9ter la pale seront interpol\u00E9es par des lignes droites." },
		{ "IF_Label2", "Pour chaque station le long de la pale en partant du moyeu, enter le rayon, la corde locale,\n"+
					   "et l'angle de la pale. La corde et le rayon peuvent \u00EAtre normalis\u00E9s, ou sp\u00E9cifi\u00E9s dans le\n"+
					   "unit\u00E9s de votre choix.  Entrer les donn\u00E9es en colonnes, s\u00E9par\u00E9es par des espaces ou des 'tab'." },
		{ "IF_Label3", "Seules les premi\u00E8res 3 colonnes de gauche seront utilis\u00E9es.\n \n \n" },
		{ "IF_Label4", "Presser 'Importation!' apr\u00E8s avoir termin\u00E9." },
		{ "IF_Import", "Importation!" },
		{ "IF_ParseErr", "Je ne sais pas traduire ces donn\u00E9es." },
		{ "IF_TooManyPts", "J'ai trouv\u00E9e trop des endroits (max. 200)." },
		{ "ModifyCard", "Modification de la g\u00E9om\u00E9trie de l'h\u00E9lice." },
		{ "MC_Angle_1", "Changer l'angle des pales de" },
		{ "MC_Angle_2", "Multiplier l'angle des pales par" },
		{ "MC_Chord_1", "Augmenter la corde de" },
		{ "MC_Chord_2", "Multiplier la corde par" },
		{ "MC_Chord_3", "R\u00E9duire la corde par" },
		{ "MC_Chord_4", "Extr\u00E9mit\u00E9/Emplanture" },
		{ "MC_ModifyIt", "Modification!" },
		{ "MA_Title", "Analyse de l'h\u00E9lice pour une gamme de valeurs de v/nD." },
		{ "MA_Rem1", "Les r\u00E9sultats sont valides pour" },
		{ "MA_Rem2", "de la page de 'Conception'" },
		{ "MA_Rem3", "R\u00E9sultats de l\u00B4Analyse" },
		{ "SA_Title", "Analyse de l'h\u00E9lice pour une valeur unique de v/nD." },
		{ "MaRe", "Mach / No. Re" },
		{ "FF_Title", "Analyse de l'h\u00E9lice pour une valeur unique de v/nD. Couleur repr\u00E9sente la vitesse axiale." },
		{ "FlowField", "Ecoulement" },
		{ "OC_Title", "Choisir les r\u00E9glages d\u00E9sir\u00E9s." },
		{ "CountrySettings", "R\u00E9glages nationaux" },
		{ "SysSet", "Vos r\u00E9glages courants" },
		{ "UserName", "Votre code d'usager: " },
		{ "OSName", "Vous utilisez" },
		{ "JavaName", "Version Java" },
		{ "JavaMemory", "la m\u00E9moire Java est de" },
		{ "kBytes", "KB" },
		{ "LangCode", "Code de langue du syst\u00E8me:" },
		{ "RegionCode", " Code des options r\u00E9gionales:" },
		{ "Country", "Pays s\u00E9lectionn\u00E9:" },
		{ "Language", "Langue s\u00E9lectionn\u00E9e:" },
		{ "SysAccessDenied", "Les variables 'System.Properties' ne peuvent \u00EAtre acc\u00E9d\u00E9es, "+
							 "probablement parce que JavaProp est ex\u00E9cut\u00E9 en tant qu'Applet" },
		{ "DecChar", "Le caract\u00E8re d\u00E9cimal est" },
		{ "TRANSLAT_1", "Traduction en" },
		{ "TRANSLAT_2", "par" },
		{ "ENGLISH", "Anglais" },
		{ "GERMAN", "Allemand" },
		{ "FRENCH", "Fran\u00E7ais" },
		{ "ITALIAN", "Italien" },
		{ "SPANISH", "Espa\u00F1ol" },
		{ "PORTUGUESE", "Portugu\u00EAs (European)" },
		{ "NETHERLANDISH", "N\u00E9erlandais" },
	};
}

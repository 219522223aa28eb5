/*
 * Supplies the Portuguese display strings that the rest of the program looks up by key.
 * getContents hands the shared static table to ListResourceBundle, which turns each two-element
 * row into a key-to-text entry the first time a string is requested. The first element of a row is
 * the key the program asks for and the second is the translated text. Only the second column
 * changes between language variants, so a key renamed here without the matching change at the call
 * site no longer finds its text in this bundle.
 */
package MH.JavaProp;

import java.util.ListResourceBundle;

/**
 * The class name is the family base name plus the "pt" language suffix, which is how
 * ResourceBundle.getBundle picks this bundle for a Portuguese locale; renaming the class or moving
 * its package breaks that match.
 */
public class Localized_pt extends ListResourceBundle
// Portuguese class
{
	/**
	 * Returns the static array itself rather than a copy; ListResourceBundle reads it once, on the
	 * first lookup, to build its internal map, so edits to the array after that point are not seen
	 * by the bundle.
	 */
	public Object[][] getContents() 
	{
		return contents; 
	}
	
	/**
	 * Every row must be exactly a String key followed by a non-null value, since
	 * ListResourceBundle rejects a null key or value with a NullPointerException when it loads the
	 * table. Keys are case-sensitive, so "LOAD" (the load level label) and "Load" (the load-file
	 * command) are two separate entries. If a key appeared twice, the later row would silently
	 * replace the earlier one. Line breaks inside a text are written as "\n" and long texts are
	 * joined with + across source lines.
	 */
	static final Object[][] contents = 
	{
		// LOCALIZE THIS
		{ "AnaRun", "Análise correndo"},
		{ "AnaStep", "efectuando a análise para"},
		{ "AnaDone", "análise terminada"},
		{ "Design", "Desenho"},
		{ "Airfoils", "Perfis"},
		{ "Geometry", "Geometria"},
		{ "Modify", "Modifica"},
		{ "MAnalysis", "Multi Análise"},
		{ "SAnalysis", "Análise simples"},
		{ "Options", "Opções"},
		{ "Ready", "Pronto"},
		{ "LoadingApplet", "Carregando o Applet JavaProp..."},
		{ "Power", "Potência"},
		{ "Thrust", "Impulso"},
		{ "show", "Mostrar"},
		{ "AddToPlots", "Adicionar aos gráficos existentes"},
		{ "Analyze", "Analisa!"},
		{ "stalled", "Perda"},
		{ "Coeffs", "Coeficientes"},
		{ "Printing1", "Imprimendo a Página"},
		{ "Density", "densidade"},
		{ "KinVisc", "Viscosidade Cinemática"},
		{ "VelSound", "Velocidade do Som"},
		{ "Warning", "Aviso"},
	    { "Expired", "a sua copia do JavaProp tem mais de 6 meses.\n \n" + 
	    	"você deve querer procurar, se está disponível uma versão mais recente\n"+
	    	"http://www.propdesign.example/airfoils/"},
	    { "Okay", "OK"},
		{ "SelectAirfoil", "Selecione os perfis pretendidos e o ângulo de ataque para cada estação."},
		{ "AOA", "ângulo de ataque"},
		{ "DesignParams", "introduza os parametros do desenho e pressione o botão 'design it!'"},
		{ "PropName", "Nome da hélice"},
		{ "BladeCount", "número de pás B"},
		{ "RPM", "velocidade de rotação  n"},
		{ "Dia", "Diametro D"},
		{ "Dsp", "Dia. do Spinner Dsp"},
		{ "Velo", "Velocidade  v"},
		{ "P", "potência  P"},
		{ "T", "Impulso  T"},
		{ "Q", "Torque  Q"},
		{ "Shroud", "shrouded rotor"},
		{ "SquareTip", "Ponto quadrada"},
		{ "Rem1", "Nota: A definição RPM é também utilizada na página de análise."},
		{ "DesignIt", "desenha!"},
		{ "CopyText", "Copia Texto"},
		{ "CopyHTML", "Copia (HTML)"},
		{ "CopyDXF", "Copia (DXF)"},
		{ "CopyEPS", "Copia (EPS)"},
		{ "Efficiency", "Eficiência"},
		{ "Pitch", "Pitch"},
		{ "LOAD", "Carga"},
		{ "HIGH", "Muito Alta"},
		{ "MEDIUM", "Média"},
		{ "LOW", "Baixa"},
		{ "DC_Fail1", "Desenho Falhado"},
		{ "DC_Fail2", "Coeficiente de sustentação tem de ser maior que 0"},
		{ "DC_Fail3", "tente reduzir a carga do hélice"},
		{ "PropGeo", "Geometria da hélice."},
		{ "Airfoil", "Perfil"},
		{ "Spinner", "Spinner"},
		{ "TopSideViews", "Vistas"},
		{ "FrontView", "Vista Frontal"},
		{ "SideView", "Vista Lateral"},
		{ "Print", "Imprime..."},
		{ "Save", "Grava..."},
		{ "Load", "Carrega..."},
		{ "Import", "Importa..."},
		{ "ImportGeo", "Importa Geometria"},
		{ "SaveGeo", "Grava Geometria"},
		{ "SaveResults", "Grava Resultados"},
		{ "SaveSettings", "Grava Configurações"},
		{ "LoadSettings", "Carrega Configurações"},
		{ "IF_Label1", "Importa uma geometria de hélice especificando as secções\n"+
			  "a várias secções.\n"+
			  "os dados são interpolados através de linhas rectas para completar a lâmina."},
		{ "IF_Label2", "introduza o raio da estação, corda local e angulo da lâmina da raiz para a ponta.\n" +
				"a corda e o raio podem ser normalizados ou em qualquer unidade de comprimento.\n" +
				"Introduza os dados numericos , separados por uma tabulação ou espaço, sem a linha de cabeçalho(s)."},
		{ "IF_Label3", "so as 3 colunas a esquerda são utilizadas.\n \n \n"},
		{ "IF_Label4", "pressione \"Importar \" quando acabar."},
		{ "IF_Import", "Importar"},
		{ "IF_ParseErr", "não encontrei dados reconheciveís."},
		{ "IF_TooManyPts", "demasiadas Secções definidas no input(max. 200)."},
		{ "ModifyCard", "Modificar a geometria da Hélice."},
		{ "MC_Angle_1", "Alterar ângulo Lâmina em"},
		{ "MC_Angle_2", "Escalar Angulo Lâmina em"},
		{ "MC_Chord_1", "Aumentar a Corda em"},
		{ "MC_Chord_2", "Escalar Corda em"},
		{ "MC_Chord_3", "Taper Chord by"},
		{ "MC_Chord_4", "Ponta/Raiz"},
		{ "MC_ModifyIt", "Modifica!"},
		{ "MA_Title", "Análise do Desenho da Hélice para o intervalo v/nD."},
		{ "MA_Rem1", "Resultados válidos para"},
		{ "MA_Rem2", "o Cartão de desenho"},
		{ "MA_Rem3", "Resultados para Análise do desenho"},
		{ "SA_Title", "Análise do Desenho da Hélice para o Valor v/nD."},
		{ "MaRe", "Mach / Re Nº."},
		{ "FF_Title", "Off-Design Campo de Fluxo para valor v/nD único. Cor indica a velocidade axial." },
		{ "FlowField", "Campo de Fluxo" },
		{ "OC_Title", "ajuste as opções necessárias."},
		{ "CountrySettings", "Configurações de País"},
		{ "SysSet", "as suas configurações de sistema são"},
		{ "UserName", "O seu nome de utilizador é"},
		{ "OSName", "Você está a correr"},
		{ "JavaName", "Java(versão)"},
		{ "JavaMemory", "Java(memória) é"},
		{ "kBytes", "kB"},
		{ "LangCode", "Código de lingua do sistema é"},
		{ "RegionCode", "Código de região do sistema é"},
		{ "Country", "País selecionado"},
		{ "Language", "Lingua selecionada é"},
		{ "SysAccessDenied", "Não consigo aceder as propriedades do sistema, devido à segurança do applet."},
		{ "DecChar", "o carater decimal é "},
	    { "TRANSLAT_1", "Tradução para"},
	    { "TRANSLAT_2", "por"},
		{ "ENGLISH", "Inglês"},
	    { "GERMAN", "Alemão"},
	    { "FRENCH", "Francês"},
	    { "ITALIAN", "Italiano"},
	    { "SPANISH", "Castelhano"},
	    { "PORTUGUESE", "Português (European)"},
	    { "NETHERLANDISH", "Holandês"}
	};
}

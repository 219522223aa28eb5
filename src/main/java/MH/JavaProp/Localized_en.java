/*
 * Holds the English texts of the same bundle family, which ResourceBundle.getBundle chooses for a
 * requested locale with language code en, with the base Localized bundle as its parent. The table
 * repeats nearly every base key, so most lookups are answered here. The Error key has no row here
 * and is therefore resolved from the parent. Where both tables hold a key, the text here wins, as
 * for SysAccessDenied and PORTUGUESE, whose texts differ from the base rows.
 */
package MH.JavaProp;

import java.util.ListResourceBundle;

/**
 * Rows must keep exactly two elements, key then text, or ListResourceBundle cannot read them as a
 * pair. Keep the key set aligned with Localized. A key missing here, such as Error, is only found
 * if the parent chain exists, and getBundle sets up that chain; constructing this class directly
 * does not. The multi-line texts join their pieces with + at compile time, so each value is still
 * a single String constant.
 */
public class Localized_en extends ListResourceBundle
{ static final Object[][] contents =
  {
    {"AnaRun"    , "Analysis running"  },
    {"AnaStep"   , "Performing analysis for"  },
    {"AnaDone"   , "Analysis done"  },
    {"Design"    , "Design"  },
    {"Airfoils"  , "Airfoils"  },
    {"Geometry"  , "Geometry"  },
    {"Modify"    , "Modify"  },
    {"MAnalysis" , "Multi Analysis"  },
    {"SAnalysis" , "Single Analysis"  },
    {"Options"   , "Options"  },
    {"Ready"     , "Ready"  },
    {"LoadingApplet","Loading JavaProp Applet..."},
    {"Power"     , "Power"  },
    {"Thrust"    , "Thrust"  },
    {"show"      , "show"  },
    {"AddToPlots", "Add to existing plots"},
    {"Analyze"   , "Analyze!"  },
    {"stalled"   , "stalled"  },
    {"Coeffs"    , "Coefficients"  },
    {"Printing1" , "Printing page"},
    {"Density"   , "Density"},
    {"KinVisc"   , "Kinematic Viscosity"},
    {"VelSound"  , "Speed of Sound"},
    {"Warning"   , "Warning"},
    {"Expired"   , "Your copy of JavaProp is older than 6 months.\n \n" +
                   "You might want to check, whether a newer version is available at\n" +
                   "http://www.prop-design.example/airfoils/"},
    {"Okay"      , "OK"},
    {"SelectAirfoil", "Select the desired airfoils and angle of attack for each station."},
    {"AOA"       , "angle of attack"},
    {"DesignParams", "Enter Design Parameters and press the 'Design It!' button."},
    {"PropName"  , "Propeller Name"},
    {"BladeCount", "Number of Blades  B"},
    {"RPM"       , "Velocity of Rotation  n"},
    {"Dia"       , "Diameter  D"},
    {"Dsp"       , "Spinner Dia.  Dsp"},
    {"Velo"      , "Velocity  v"},
    {"P"         , "Power  P"},
    {"T"         , "Thrust  T"},
    {"Q"         , "Torque  Q"},
    {"Shroud"    , "shrouded rotor"},
    {"SquareTip" , "square tip"},
    {"Rem1"      , "Remark: The RPM setting is also used for Analysis page."},
    {"DesignIt"  , "Design It!"},
    {"CopyText"  , "Copy Text"},
    {"CopyHTML"  , "Copy (HTML)"},
    {"CopyDXF"   , "Copy (DXF)"},
    {"CopyEPS"   , "Copy (EPS)"},
    {"Efficiency", "Efficiency"},
    {"Pitch"     , "Pitch"},
    {"LOAD"      , "loading"},
    {"HIGH"      , "very high"},
    {"MEDIUM"    , "medium"},
    {"LOW"       , "low"},
    {"DC_Fail1"  , "Design failed"},
    {"DC_Fail2"  , "Lift coefficient must be larger than 0"},
    {"DC_Fail3"  , "Try to reduce loading of propeller"},
    {"PropGeo"   , "Propeller Geometry."},
    {"Airfoil"   , "Airfoil"},
    {"Spinner"   , "Spinner"},
    {"TopSideViews","Views"},
    {"FrontView" , "Front View"},
    {"SideView"  , "Side View"},
    {"Print"     , "Print..."},
    {"Save"      , "Save..."},
    {"Load"      , "Load..."},
    {"Import"    , "Import..."},
    {"ImportGeo" , "Import Geometry"},
    {"SaveGeo"   , "Save Geometry"},
    {"SaveResults","Save Results"},
    {"SaveSettings","Save Settings"},
    {"LoadSettings","Load Settings"},
    {"IF_Label1" , "Import an existing propeller geometry by specifying sections\n"
                  +"at several stations.\n"
                  +"The data are interpolated by straight lines to complete the blade."},
    {"IF_Label2" , "Enter radius station, local chord and blade angle from root to tip.\n"
                  +"Chord and radius can be either normalized or in any length unit.\n"
                  +"Enter numerical data in columns, separated by tab or blank, without header line(s)."},
    {"IF_Label3" , "Only the 3 leftmost columns are used.\n \n \n"},
    {"IF_Label4" , "Press \"Import\" when done."},
    {"IF_Import" , "Import"},
    {"IF_ParseErr", "Could not find any recognizable data."},
    {"IF_TooManyPts", "Too many sections defined in input (max. 200)."},
    {"ModifyCard" , "Modify Propeller Geometry."},
    {"MC_Angle_1" , "Change Blade Angle by"},
    {"MC_Angle_2" , "Scale Blade Angle by"},
    {"MC_Chord_1" , "Increase Chord by"},
    {"MC_Chord_2" , "Scale Chord by"},
    {"MC_Chord_3" , "Taper Chord by"},
    {"MC_Chord_4" , "tip/root"},
    {"MC_ModifyIt", "Modify It!"},
    {"MA_Title"   , "Propeller Off-Design Analysis for full v/nD range."},
    {"MA_Rem1"    , "Results are valid for"},
    {"MA_Rem2"    , "from Design card"},
    {"MA_Rem3"    , "Results for Off-Design Analysis"},
    {"SA_Title"   , "Propeller Off-Design Analysis for single v/nD value."},
    {"MaRe"       , "Mach / Re No."},
    {"FF_Title"   , "Off-Design Flow Field for single v/nD value. Colors indicate local axial velocity."},
    {"FlowField"  , "Flow Field"},
    {"OC_Title"   , "Adjust the desired Option(s)."},
    {"CountrySettings","Country Settings"},
    {"SysSet"     , "Your current system settings"},
    {"UserName"   , "Your user name is"},
    {"OSName"     , "You are running"},
    {"JavaName"   , "Java version"},
    {"JavaMemory" , "Java memory is"},
    {"kBytes"     , "kB"},
    {"LangCode"   , "System language code is"},
    {"RegionCode" , "system region code is"},
    {"Country"    , "Selected country is"},
    {"Language"   , "selected language is"},
    {"SysAccessDenied", "Cannot access System.Properties, probably because JavaProp is running as an Applet"},
    {"DecChar"    , "decimal character is"},
    {"TRANSLAT_1" , "Translation to"},
    {"TRANSLAT_2" , "by"},
    {"ENGLISH"    , "English"},
    {"GERMAN"     , "German"},
    {"FRENCH"     , "French"},
    {"ITALIAN"    , "Italian"},
    {"SPANISH"    , "Spanish"},
    {"PORTUGUESE" , "Portuguese (European)"},
    {"NETHERLANDISH", "Dutch"}
  };

  /**
   * Returns the shared static table itself. ListResourceBundle invokes this on the first lookup
   * and builds its key map from these rows, which is why a key added to the array must also appear
   * in the base Localized table if other locales are to fall back to it.
   */
  public Object[][] getContents() { return contents; }
}

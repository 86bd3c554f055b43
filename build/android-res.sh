#!/usr/bin/env bash
# Android resources for a Maven-only build (no Gradle, no Android SDK):
#  - explodes the AAR files that maven-dependency-plugin copied to target/aar-files/{main,test}
#  - puts each AAR's classes.jar (+ libs/*.jar) into target/classes (test AARs: target/test-classes)
#  - rewrites the few aapt2-only resource constructs that Debian's aapt (v1, Android 10) rejects
#  - merges the AARs' <application> children (meta-data etc.) into a copy of the app manifest
#  - runs aapt once: app res first (wins), then every AAR res/ as overlay, linked against
#    framework-res.apk; writes R.java for the app package and for each library package that
#    has resources (--extra-packages), and the resource APK for Robolectric
#  - writes com/android/tools/test_config.properties for Robolectric
# Run by exec-maven-plugin in generate-sources.
# Args: <project.basedir> <project.build.directory> <app package> [generate|keep]
#   4th arg: what to do when src/main/java already holds a hand-written <lib package>/R.java:
#   generate (default) = generate it anyway (then exclude the hand-written one from javac),
#   keep = don't generate it (its ids will NOT match this aapt run: CardView then fails).
# Needs: apt packages aapt, android-framework-res, unzip.
set -euo pipefail
BASE=$1; T=$2; APP_PKG=$3; HANDWRITTEN=${4:-generate}
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install unzip" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

explode() {  # $1 = dir of .aar files, $2 = exploded root, $3 = classes output dir
  local src=$1 dst=$2 cls=$3 f n j
  rm -rf "$dst"; mkdir -p "$dst" "$cls"
  [ -d "$src" ] || return 0
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    n=$(basename "$f" .aar)
    mkdir -p "$dst/$n"
    unzip -q -o "$f" -d "$dst/$n"
    # AAR classes go straight into the class output dir: javac and surefire both see it.
    [ -f "$dst/$n/classes.jar" ] && unzip -q -o "$dst/$n/classes.jar" -d "$cls" -x 'META-INF/*'
    if [ -d "$dst/$n/libs" ]; then
      for j in "$dst/$n"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$cls" -x 'META-INF/*'; done
    fi
    if [ -d "$dst/$n/res" ]; then
      # aapt (v1) rejects some aapt2-era syntax found in AndroidX AARs:
      #  1. <id name="x"/>  ("Found tag id where item is expected") -> <item type="id" name="x"/>
      #  2. format= on an android: attr inside declare-styleable ("already defined") -> drop format
      #  3. forward @id/x reference inside one layout ("No resource found") -> @+id/x
      find "$dst/$n/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      find "$dst/$n/res" -name '*.xml' -not -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
  done
}

explode "$T/aar-files/main" "$T/aars/main" "$T/classes"
explode "$T/aar-files/test" "$T/aars/test" "$T/test-classes"

# Minimal manifest merge: copy the <application> children of each AAR manifest (e.g.
# play-services-basement's com.google.android.gms.version meta-data) into the app manifest,
# unless the app already declares the same android:name.
MANIFEST=$T/AndroidManifest.xml
LIBAPP=$(for m in "$T"/aars/main/*/AndroidManifest.xml; do
  [ -e "$m" ] || continue
  block=$(awk '/<\/application>/{a=0} a{print} /<application[^\/]*>[[:space:]]*$/{a=1}' "$m")
  [ -n "$block" ] || continue
  first=$(printf '%s\n' "$block" | sed -n 's/.*android:name="\([^"]*\)".*/\1/p' | head -1)
  if [ -n "$first" ] && grep -q "android:name=\"$first\"" "$BASE/src/main/AndroidManifest.xml"; then continue; fi
  printf '        <!-- from %s -->\n%s\n' "$(basename "$(dirname "$m")")" "$block"
done)
awk -v extra="$LIBAPP" '/<\/application>/ && extra != "" {print extra} {print}' \
  "$BASE/src/main/AndroidManifest.xml" > "$MANIFEST"

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$T"/aars/main/*/; do   # test AARs (androidx.test) carry no resources to link
  [ -d "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "${d%/}/res"); fi
  # only libraries whose classes use an R class (non-empty R.txt) get one
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ "$HANDWRITTEN" = keep ] && [ -f "$BASE/src/main/java/${p//.//}/R.java" ]; then
      echo "android-res: keeping hand-written $p.R from src/main/java (not generated)"
    else
      PKGS+=("$p")
    fi
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

TMP=$T/aapt-out
rm -rf "$TMP"; mkdir -p "$TMP/r"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FW" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$TMP/r" \
  --custom-package "$APP_PKG" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
{ set +x; } 2>/dev/null

# App R -> generated-sources/r-app (compiled with the app sources, so a changed R recompiles them);
# library R's -> generated-sources/r-libs (own javac run). Copy only changed files so that an
# unchanged R keeps its timestamp and javac's incremental check stays quiet.
APP_DIR=${APP_PKG//.//}
sync_r() { # $1 = src root, $2 = dst root, $3 = find filter (-path/-not -path)
  local src=$1 dst=$2; shift 2
  mkdir -p "$dst"
  (cd "$src" && find . -name R.java "$@") | while read -r f; do
    if ! cmp -s "$src/$f" "$dst/$f"; then mkdir -p "$(dirname "$dst/$f")"; cp "$src/$f" "$dst/$f"; fi
  done
  # drop R.java of packages no longer generated
  (cd "$dst" && find . -name R.java "$@") | while read -r f; do [ -f "$src/$f" ] || rm -f "$dst/$f"; done
}
sync_r "$TMP/r" "$T/generated-sources/r-app" -path "./$APP_DIR/R.java"
sync_r "$TMP/r" "$T/generated-sources/r-libs" -not -path "./$APP_DIR/R.java"

CFG=$T/test-classes/com/android/tools
mkdir -p "$CFG"
{
  echo "android_merged_manifest=$MANIFEST"
  echo "android_resource_apk=$T/resources.ap_"
  [ -d "$BASE/src/main/assets" ] && echo "android_merged_assets=$BASE/src/main/assets"
  echo "android_custom_package=$APP_PKG"
} > "$CFG/test_config.properties"
echo "android-res: R for $APP_PKG + ${#PKGS[@]} library packages; $(du -h "$T/resources.ap_" | cut -f1) resource APK"

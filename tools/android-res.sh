#!/usr/bin/env bash
# Android resource step of a plain Maven build (no Gradle, no Android SDK). Debian's aapt package
# (apt-get install aapt android-framework-res) links the app's and the AARs' resources against API 29's
# framework-res.apk, keeps the ids of the committed (shipped) R classes, writes R classes and
# Robolectric's test_config.properties. Run by exec-maven-plugin in generate-sources, after
# maven-dependency-plugin copied the AARs into BUILDDIR/aar (and test-only ones into BUILDDIR/aar-test).
#
#   android-res.sh BASEDIR BUILDDIR
#
# Environment (the pom passes them):
#   AAPT         aapt2 (default; same Debian package): keeps any type layout of the shipped ids.
#                aapt: aapt v1; it aborts unless attr is type 0x01, and accepts a public id only for a
#                defined resource, so such pins are dropped (pins mode) or stop the build (compile mode).
#   R_MODE       pins (default): committed R.java files only give their ids ("pins"); aapt writes every
#                R class, this script compiles them into BUILDDIR/classes and the pom keeps javac off
#                **/R.java. A pin that cannot be kept is dropped with a warning (that field gets a new id);
#                a pinned resource that nobody defines is not in R, so code using it fails to compile.
#                compile: committed R.java files are compiled as they are; aapt writes R only for the
#                other packages; a pin that cannot be kept stops the build.
#   R_PACKAGES   extra ':'-separated packages that need an R (the sources are scanned for most)
#   R_PIN_ORDER  ':'-separated committed R.java paths (relative to src/main/java) whose ids win a
#                conflict, first first; the others follow in path order
#   R_DROP_OK    1: in compile mode, committed ids that one table cannot hold are dropped with a warning
#                (002_com: its R files come from two id spaces; the code looks those up by name)
#   JAVAC, JAVAC_RELEASE   javac (and its --release) for the R classes in pins mode
#   FRAMEWORK_RES          framework-res.apk to link against (default: Debian's android-framework-res)
#
# Outputs in BUILDDIR: aars/ (unpacked AARs), classes/ and test-classes/ (AAR classes; R classes in pins
# mode), resources.ap_ (the resource apk), r-all/ (every R.java aapt wrote), generated-sources/r/ (R.java
# to compile, compile mode), r-pins.txt / r-pins-dropped.txt, generated-test-resources/com/android/tools/
# test_config.properties (for Robolectric).
set -euo pipefail

BASE=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2" && cd "$2" && pwd)
SRC=$BASE/src/main
HERE=$(cd "$(dirname "$0")" && pwd)
AAPT=${AAPT:-aapt2}
R_MODE=${R_MODE:-pins}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
say() { echo "android-res: $*"; }
die() { echo "android-res: $*" >&2; exit 1; }

command -v "$AAPT" >/dev/null || die "$AAPT not found (apt-get install -y aapt android-framework-res)"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES missing (apt-get install -y android-framework-res)"
case $AAPT in aapt|aapt2) ;; *) die "AAPT must be aapt2 or aapt, not $AAPT" ;; esac
case $R_MODE in pins|compile) ;; *) die "R_MODE must be pins or compile, not $R_MODE" ;; esac

# ---- 1. unpack the AARs ----------------------------------------------------------------------
rm -rf "$OUT/aars" "$OUT/aars-test"
mkdir -p "$OUT/aars" "$OUT/aars-test" "$OUT/classes" "$OUT/test-classes"
unpack() { # $1 dir with .aar files, $2 where to unpack them, $3 where their classes go
  local a n j
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar)
    unzip -qq -o "$a" -d "$2/$n"
    # classes.jar (and libs/*.jar) go into the class output folder, which Maven puts on the compile,
    # test and exec class paths; Maven itself puts no AAR on any class path.
    if [ -f "$2/$n/classes.jar" ]; then unzip -qq -o "$2/$n/classes.jar" -d "$3"; fi
    for j in "$2/$n"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qq -o "$j" -d "$3"; fi
    done
  done
  rm -f "$3/META-INF/MANIFEST.MF"   # the libraries' jar manifests, not ours
}
unpack "$OUT/aar" "$OUT/aars" "$OUT/classes"
unpack "$OUT/aar-test" "$OUT/aars-test" "$OUT/test-classes"
if [ "$AAPT" = aapt ]; then
  # aapt2-only shorthand in AAR values: <id name="x"/> must be <item type="id" name="x"/> for aapt v1
  find "$OUT/aars" -path '*/res/values*' -name '*.xml' -print0 \
    | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
fi

# ---- 2. which packages need an R class --------------------------------------------------------
pkg_of_manifest() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
pkg_of_java() { sed -n 's/^[[:space:]]*package[[:space:]]\{1,\}\([^;[:space:]]*\).*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of_manifest "$SRC/AndroidManifest.xml")
[ -n "$APP_PKG" ] || die "no package=\"...\" in $SRC/AndroidManifest.xml"
mapfile -t ALL_R < <(cd "$SRC/java" 2>/dev/null && find . -name R.java | sed 's|^\./||' | sort)
COMMITTED=()                                   # R_PIN_ORDER first, then path order
IFS=: read -r -a ORDER <<< "${R_PIN_ORDER:-}"
for r in "${ORDER[@]}"; do if [ -n "$r" ] && [ -f "$SRC/java/$r" ]; then COMMITTED+=("$r"); fi; done
for r in "${ALL_R[@]}"; do
  case " ${COMMITTED[*]} " in *" $r "*) ;; *) COMMITTED+=("$r") ;; esac
done
TYPES='anim|animator|array|attr|bool|color|dimen|drawable|font|fraction|id|integer|interpolator|layout|menu|mipmap|plurals|raw|string|style|styleable|transition|xml'
{
  # every AAR with resources in its R.txt: its classes read <its package>.R at run time
  for d in "$OUT"/aars/*; do if [ -s "$d/R.txt" ]; then pkg_of_manifest "$d/AndroidManifest.xml"; fi; done
  # packages of the committed R classes
  for r in "${COMMITTED[@]}"; do pkg_of_java "$SRC/java/$r"; done
  # app code that says R.x.y: its own package, or the package of its 'import a.b.R;'
  { grep -rlE "(^|[^A-Za-z0-9_.])R\.($TYPES)\b" "$SRC/java" --include='*.java' || true; } | while read -r f; do
    imp=$(sed -n 's/^[[:space:]]*import[[:space:]]\{1,\}\([^;[:space:]]*\)\.R;.*/\1/p' "$f" | head -1)
    if [ -n "$imp" ]; then echo "$imp"; else pkg_of_java "$f"; fi
  done
  # app code that says a.b.R.x.y
  { grep -rohE "\b[a-z][a-z0-9_]*(\.[a-z][a-z0-9_]*)+\.R\.($TYPES)\b" "$SRC/java" --include='*.java' || true; } \
    | sed -E 's/\.R\.[a-z]+$//'
  tr ':' '\n' <<< "${R_PACKAGES:-}"
} | grep -v '^$' | grep -vx -e "$APP_PKG" -e android | sort -u > "$OUT/r-packages.txt" || true
EXTRA_PACKAGES=$(paste -sd: "$OUT/r-packages.txt")

# ---- 3. how to link ------------------------------------------------------------------------------
A_ARGS=(); if [ -d "$SRC/assets" ]; then A_ARGS=(-A "$SRC/assets"); fi
GEN_RES=$OUT/generated-res                   # aapt v1: public.xml and ids.xml made from the pins
rm -rf "$GEN_RES" "$OUT/aapt2"; mkdir -p "$GEN_RES/values"
if [ "$AAPT" = aapt2 ]; then
  # aapt2 compiles each res folder to flat files first; in link, -R overlays: the last one wins, so
  # the libraries come first and the app last
  mkdir -p "$OUT/aapt2"
  R2_ARGS=()
  for d in "$OUT"/aars/*/res; do
    if [ -d "$d" ]; then
      n=$(basename "$(dirname "$d")")
      aapt2 compile --dir "$d" -o "$OUT/aapt2/$n.zip"
      R2_ARGS+=(-R "$OUT/aapt2/$n.zip")
    fi
  done
  aapt2 compile --dir "$SRC/res" -o "$OUT/aapt2/app.zip"
  R2_ARGS+=(-R "$OUT/aapt2/app.zip")
else
  S_ARGS=(-S "$SRC/res" -S "$GEN_RES")        # aapt v1 -S: the first one wins, so the app comes first
  for d in "$OUT"/aars/*/res; do if [ -d "$d" ]; then S_ARGS+=(-S "$d"); fi; done
fi
link() { # $1 = R output dir, then extra arguments
  local j=$1; shift
  rm -rf "$j"; mkdir -p "$j"
  if [ "$AAPT" = aapt2 ]; then
    aapt2 link --manifest "$SRC/AndroidManifest.xml" -I "$FRAMEWORK_RES" "${A_ARGS[@]}" \
      --auto-add-overlay --non-final-ids --java "$j" --extra-packages "$EXTRA_PACKAGES" "${R2_ARGS[@]}" "$@"
  else
    # -f overwrite, -m package folders under -J, --auto-add-overlay: -S folders after the first may
    # add resources, --non-constant-id: library-style R
    aapt package -f -m --auto-add-overlay --non-constant-id \
      -M "$SRC/AndroidManifest.xml" "${S_ARGS[@]}" "${A_ARGS[@]}" -I "$FRAMEWORK_RES" \
      --extra-packages "$EXTRA_PACKAGES" -J "$j" "$@"
  fi
}
rids() { awk -f "$HERE/rids.awk" "$@" | awk '{print $1, $2, $3}'; }

# ---- 4. pins: ids of the committed R classes that one resource table can hold --------------------
: > "$OUT/r-pins.txt"; : > "$OUT/r-pins-dropped.txt"; : > "$OUT/r-defined.txt"; : > "$OUT/r-undefined.txt"
echo '<resources/>' > "$GEN_RES/values/public.xml"
if [ ${#COMMITTED[@]} -gt 0 ]; then
  if [ "$AAPT" = aapt ]; then
    # aapt v1 fails on a public id of an undefined resource: find out what exists (link without pins)
    link "$OUT/r-probe" -F "$OUT/probe.ap_" >/dev/null
    rids "$OUT/r-probe/${APP_PKG//.//}/R.java" | awk '{print $1, $2}' | sort -u > "$OUT/r-defined.txt"
  fi
  (cd "$SRC/java" && awk -f "$HERE/rids.awk" "${COMMITTED[@]}") \
  | awk -v v1=$([ "$AAPT" = aapt ] && echo 1 || echo 0) -v deffile="$OUT/r-defined.txt" '
    BEGIN { while ((getline line < deffile) > 0) { split(line, a, " "); defined[a[1] "/" a[2]] = 1 } }
    { t = $1; n = $2; id = $3; b = substr(id, 5, 2); k = t "/" n; why = "" }
    v1 && t == "attr" && b != "01"              { why = "aapt v1 needs attr at type 01" }
    why == "" && v1 && t != "attr" && b == "01" { why = "aapt v1 keeps type 01 for attr" }
    why == "" && (t in tb) && tb[t] != b        { why = "type " t " is already 0x" tb[t] " (" tf[t] ")" }
    why == "" && (b in bt) && bt[b] != t        { why = "type byte 0x" b " is already " bt[b] " (" tf[bt[b]] ")" }
    why == "" && (k in kid) && kid[k] != id     { why = "already pinned to " kid[k] }
    why == "" && (id in idk) && idk[id] != k    { why = "id already pinned to " idk[id] }
    why == "" && v1 && t != "id" && !(k in defined) { why = "no such resource (define it or drop the field)" }
    why != "" { print t, n, id, $4 ": " why > "/dev/stderr"; next }
    { tb[t] = b; if (!(t in tf)) tf[t] = $4; bt[b] = t; kid[k] = id; idk[id] = k; print t, n, id }
  ' 2> "$OUT/r-pins-dropped.txt" | sort -u > "$OUT/r-pins.txt"
  if [ -s "$OUT/r-pins-dropped.txt" ]; then
    n=$(wc -l < "$OUT/r-pins-dropped.txt")
    if [ "$R_MODE" = compile ] && [ "${R_DROP_OK:-}" != 1 ]; then
      cat "$OUT/r-pins-dropped.txt" >&2
      die "$n committed ids cannot be kept (above); fix those R.java files, or use pins mode"
    fi
    say "WARNING: $n committed ids not kept, see $OUT/r-pins-dropped.txt"
  fi
fi
# R says Theme_Foo for <style name="Theme.Foo">: the pins need the real name
{ find "$SRC/res" "$OUT/aars" -path '*/values*' -name '*.xml' -print0 \
  | xargs -0 -r grep -ohE '<style[^>]+name="[^"]+"' || true; } | sed -E 's/.*name="([^"]+)"/\1/' | sort -u > "$OUT/style-names.txt"
real_names() { awk 'FNR == NR { s = $0; gsub(/\./, "_", s); style[s] = $0; next }
                    { if ($1 == "style" && ($2 in style)) $2 = style[$2]; print }' "$OUT/style-names.txt" "$1"; }
PIN_ARGS=()
if [ "$AAPT" = aapt2 ]; then
  real_names "$OUT/r-pins.txt" | awk -v p="$APP_PKG" '{ printf "%s:%s/%s = %s\n", p, $1, $2, $3 }' > "$OUT/stable-ids.txt"
  PIN_ARGS=(--stable-ids "$OUT/stable-ids.txt")
else
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<!-- written by tools/android-res.sh from the committed R.java files -->'
    echo '<resources>'
    real_names "$OUT/r-pins.txt" | awk '{ printf "  <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", $1, $2, $3 }'
    echo '</resources>'
  } > "$GEN_RES/values/public.xml"
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<!-- aapt v1 takes a public id only for an id that values declare; @+id/ in a layout is not enough -->'
    echo '<resources>'
    awk '$1 == "id" { printf "  <item type=\"id\" name=\"%s\" />\n", $2 }' "$OUT/r-pins.txt"
    echo '</resources>'
  } > "$GEN_RES/values/ids.xml"
fi

# ---- 5. link -------------------------------------------------------------------------------------
if [ "$AAPT" = aapt2 ]; then link "$OUT/r-all" "${PIN_ARGS[@]}" -o "$OUT/resources.ap_"
else link "$OUT/r-all" -F "$OUT/resources.ap_"; fi

# ---- 6. check: committed values against the table ------------------------------------------------
for r in "${COMMITTED[@]}"; do
  [ -f "$OUT/r-all/$r" ] || die "aapt wrote no $r"
  wrong=$(comm -23 <(rids "$SRC/java/$r" | sort) <(rids "$OUT/r-all/$r" | sort))
  [ -z "$wrong" ] && continue
  if [ "$R_MODE" = compile ]; then
    # aapt2 reserves the id of a pinned resource that nobody defines; using it throws NotFoundException
    echo "$wrong" >> "$OUT/r-undefined.txt"
    say "WARNING: $r: $(wc -l <<< "$wrong") committed ids have no resource (listed in $OUT/r-undefined.txt)"
  else
    say "$r: $(wc -l <<< "$wrong") fields get a new id or no field (pins mode)"
  fi
done

# ---- 7. R classes --------------------------------------------------------------------------------
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
if [ "$R_MODE" = compile ]; then
  # R.java for the packages without a committed R; the pom adds this folder to the sources
  (cd "$OUT/r-all" && find . -name R.java | sed 's|^\./||') | while read -r rel; do
    if [ -f "$SRC/java/$rel" ]; then continue; fi
    mkdir -p "$OUT/generated-sources/r/$(dirname "$rel")"
    cp "$OUT/r-all/$rel" "$OUT/generated-sources/r/$rel"
  done
  NR=$(find "$OUT/generated-sources/r" -name R.java | wc -l)
else
  # every R class, compiled here into target/classes; the pom keeps javac off **/R.java
  find "$OUT/r-all" -name R.java > "$OUT/r-all.list"
  "${JAVAC:-javac}" -nowarn -encoding UTF-8 ${JAVAC_RELEASE:+--release "$JAVAC_RELEASE"} \
    -d "$OUT/classes" @"$OUT/r-all.list"
  NR=$(wc -l < "$OUT/r-all.list")
fi

# ---- 8. tell Robolectric where the resources are ------------------------------------------------
CFG=$OUT/generated-test-resources/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$SRC/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
say "$AAPT, $R_MODE mode: resources.ap_ has $(unzip -l "$OUT/resources.ap_" | tail -1 | awk '{print $2}') files;" \
    "$(wc -l < "$OUT/r-pins.txt") ids pinned; R for $NR packages"
